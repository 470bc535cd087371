/*
 * Shows a list of medical conditions under pinned headers, lets the user toggle rows, stores the
 * picks for one schedule in the local database and then sends all of that schedule's stored
 * answers to the server. Three fields share the selection state: DATA holds the picked texts in
 * the order they were picked, positinlist holds the picked row indices, and pos marks each row as
 * picked or not; onItemClick and the adapter's getView keep the three in step. The first onResume
 * after a new view reloads any stored answer. The menu's action view saves the picks and then
 * submits, or for specialists "3" and "4" first asks through a dialog.
 */
package com.main.drinsta.ui.appointment_question.commonquestion;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.MenuItemCompat;

import com.main.drinsta.R;
import com.main.drinsta.data.datamanager.AppUtils;
import com.main.drinsta.data.datamanager.Tracer;
import com.main.drinsta.data.model.QuestionAnswer;
import com.main.drinsta.data.network.contoller.FillQuestionController;
import com.main.drinsta.data.network.contoller.FillQuestionDataHelper;
import com.main.drinsta.data.network.listeners.CustomThreeMessageDialogListener;
import com.main.drinsta.data.network.listeners.DialogListener;
import com.main.drinsta.data.network.listeners.OnFillQuestionListener;
import com.main.drinsta.ui.DoctorInstaFragment;
import com.main.drinsta.ui.appointment_question.dietnutritionquestions.ExerciseDiet1AFragment;
import com.main.drinsta.ui.appointment_question.psychologyquestion.exercise1series.Exercise1AFragment;
import com.main.drinsta.ui.upcoming_appointment.UpcomingAppointmentDetailFragment;
import com.main.drinsta.utils.LocalManager;
import com.main.drinsta.utils.custom.views.PinnedSectionListView;
import com.main.drinsta.utils.helpers.CustomThreeMessageDialogHelper;
import com.main.drinsta.utils.helpers.CustomToast;
import com.main.drinsta.utils.helpers.DatabaseHelper;
import com.main.drinsta.utils.helpers.DialogHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Serves as its own listener for list clicks, multi-choice mode, both dialog helpers and the
 * FillQuestionController result, so every callback reads and writes the fields below directly.
 */
public class MedicalConditionFragment extends DoctorInstaFragment implements DialogListener, View.OnClickListener,
        AdapterView.OnItemClickListener, AbsListView.MultiChoiceModeListener, OnFillQuestionListener, CustomThreeMessageDialogListener {
    private static final String TAG = "DoctorInsta." + MedicalConditionFragment.class.getSimpleName();

    /**
     * Adapter built by GetDataForMedicalCondition; onItemCheckedStateChanged toggles its
     * SparseBooleanArray.
     */
    simpleadpter adp;
    /**
     * One slot per list row (headers plus items, 13 for the single header and 12 items). Each slot
     * holds a picked item text or the string "null" for an empty slot. Texts fill the first empty
     * slot, so slot order is pick order, not list order. generateDataset reallocates it whenever
     * an adapter is built.
     */
    public String[] DATA;
    DatabaseHelper mdb;
    /**
     * Per-row marker, sized like DATA: a row holds its own index while unpicked and 100 while
     * picked. onItemClick reads "pos[i] == i" as unpicked, so the marker must never equal a row
     * index.
     */
    public Integer[] pos;
    /**
     * List indices of picked rows, saved as a comma-terminated string under question 703. getView
     * paints every row found here as picked and resets its pos entry to 100.
     */
    public ArrayList<Integer> positinlist = new ArrayList<>();
    /**
     * Filled by generateDataset with the list index of each header followed by -1 for each of its
     * item rows.
     */
    public ArrayList<Integer> tempPosition = new ArrayList<>();
    /**
     * List indices of header rows; onItemClick ignores taps on these. Each adapter build appends
     * again, so an index can occur twice, which contains() tolerates.
     */
    public ArrayList<Integer> headerCheck = new ArrayList<>();
    /**
     * Question id and answer pairs sent by FillQuestionwebservice; it is cleared at the start of
     * each submission.
     */
    ArrayList<FillQuestionDataHelper> fillQuestionDataHelpers = new ArrayList<>();
    /**
     * For each header, the cumulative number of symptomItem entries that end its section; the
     * single value 12 puts all 12 items under the one header.
     */
    ArrayList<Integer> HeaderPosition = new ArrayList<>();
    ArrayList<String> HeaderName = new ArrayList<>();
    ArrayList<String> symptomItem = new ArrayList<>();
    List<String> list = new ArrayList<>();
    View view;
    /**
     * Static, so it outlives each instance and is shared by all of them. Every database call
     * parses it with Integer.parseInt, so it must hold a decimal integer.
     */
    private static String scheduleId = "";
    private TextView tv_plz_let_us, tv_tap_all_apply;
    /**
     * Chooses the stored question id ("1" and any other value use 7, "2" uses 14, "3" uses 21, "4"
     * uses 28). It also decides whether a dialog runs before submitting and which screen follows.
     */
    private String specialistId = "";
    ListView mListview;
    /**
     * Null until onCreateOptionsMenu runs; updateMenuTitles does nothing before then.
     */
    private Menu mMenu;
    /**
     * Stored answer text loaded in onResume; onCreateOptionsMenu uses it to pick the first Next or
     * Skip label.
     */
    private String selectedAnswer = "";
    /**
     * Set by the custom dialog's positive button; onFillQuestionSuccessful then opens
     * Exercise1AFragment instead of the appointment detail.
     */
    private boolean psycholgyPositiveClick = false;
    /**
     * Same as psycholgyPositiveClick, but for the diet flow, which leads to
     * ExerciseDiet1AFragment.
     */
    private boolean dietPositiveClick = false;
    /**
     * True only when specialistId is "3"; the dialog callbacks use it to choose which of the two
     * flags above to set.
     */
    private boolean comefromdiet = false;
    /** Whether this view already shows the stored answer; a resume alone keeps what the user has picked since. */
    private boolean storedAnswerShown;
    private LinearLayout coordinatorLayout;

    /**
     * Returns a fragment with no arguments, so specialistId stays empty (the question-7 branch)
     * and scheduleId keeps whatever static value an earlier instance left.
     */
    public static MedicalConditionFragment newInstance() {
        return new MedicalConditionFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed so that the host calls onCreateOptionsMenu, which installs the Next/Skip/Submit
        // action view.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_medical_condition, container, false);
        AppUtils.HideSoftKeyBoard(getDoctorInstaActivity());
        mdb = getDoctorInstaActivity().getDatabaseHelper();
        if (getArguments() != null) {
            // getString returns "0" when a key is absent, but both fields keep their previous
            // values when there is no Bundle at all.
            specialistId = getArguments().getString("specialistId", "0");
            scheduleId = getArguments().getString("ScheduleId", "0");
        }

        tv_plz_let_us = view.findViewById(R.id.tv_fragment_medical_condition_plz_let_us);
        tv_tap_all_apply = view.findViewById(R.id.tv_fragment_medical_condition_tap_all_apply);
        tv_plz_let_us.setText(LocalManager.Companion.getConvertedString(getDoctorInstaActivity(),
                R.string.please_lest_us_know_if_you_title));
        tv_tap_all_apply.setText(LocalManager.Companion.getConvertedString(getDoctorInstaActivity(),
                R.string.tapallthat_apply));
        mListview = view.findViewById(R.id.plv_fragment_medical_condition_list);
        mListview.setOnItemClickListener(this);

        final Toolbar toolbar = view.findViewById(R.id.toolbar);
        if (getDoctorInstaActivity() != null)
            getDoctorInstaActivity().setSupportActionBar(toolbar);
        if (specialistId.equalsIgnoreCase("3"))
            comefromdiet = true;
        // A new view gets a new adapter, which reallocates DATA and pos, so the next resume must
        // load the stored answer again.
        storedAnswerShown = false;
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The three source lists survive view recreation while the instance lives, so they are
        // filled only once. Later views just get a new adapter built from them.
        if (HeaderPosition.size() == 0 && HeaderName.size() == 0 && symptomItem.size() == 0) {
            GetDataForMedicalCondition();
        } else {
            // This adapter goes into a local variable, not the adp field.
            simpleadpter adp = new simpleadpter(getDoctorInstaActivity(), android.R.layout.simple_list_item_1, android.R.id.text1);
            mListview.setAdapter(adp);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getDoctorInstaActivity() != null)
            getDoctorInstaActivity().updateTitle(LocalManager.Companion.getConvertedString(getDoctorInstaActivity(),
                    R.string.medical_condition_toolbar));

        // The flag is set before loading, so only the first resume after onCreateView reaches the
        // database.
        if (storedAnswerShown)
            return;
        storedAnswerShown = true;
        // Clears everything before the lookup, so a schedule with no stored answer shows no picks.
        // DATA may hold Java nulls right after an adapter build, and this writes the "null" marker
        // into every slot.
        positinlist.clear();
        for (int a = 0; a < DATA.length; a++) {
            DATA[a] = "null";
        }
        if (specialistId.equalsIgnoreCase("1")) {
            // Question 7 holds the picked texts joined by ", ", and question 703 holds their row
            // indices; 703 is the same id for every specialist. A stored answer counts only if the
            // main question row exists.
            QuestionAnswer medicalConditionAnswer = mdb.AnswerofParticularQuestion(Integer.parseInt(scheduleId), 7);
            QuestionAnswer medicalConditionPositionAnswer = mdb.AnswerofParticularQuestion(Integer.parseInt(scheduleId), 703);
            if (medicalConditionAnswer != null) {
                Tracer.debug(TAG, "medicalConditionAnswer.getAnswer():" + medicalConditionAnswer.getAnswer());
                selectedAnswer = medicalConditionAnswer.getAnswer();
                SelectedValue(medicalConditionAnswer.getAnswer(), medicalConditionPositionAnswer.getAnswer());
            }
        } else if (specialistId.equalsIgnoreCase("2")) {
            QuestionAnswer mentalConditionAnswer = mdb.AnswerofParticularQuestion(Integer.parseInt(scheduleId), 14);
            QuestionAnswer mentalConditionPositionAnswer = mdb.AnswerofParticularQuestion(Integer.parseInt(scheduleId), 703);
            if (mentalConditionAnswer != null) {
                selectedAnswer = mentalConditionAnswer.getAnswer();
                SelectedValue(mentalConditionAnswer.getAnswer(), mentalConditionPositionAnswer.getAnswer());
            }
        } else if (specialistId.equalsIgnoreCase("3")) {
            QuestionAnswer foodConditionAnswer = mdb.AnswerofParticularQuestion(Integer.parseInt(scheduleId), 21);
            QuestionAnswer foodConditionPositionAnswer = mdb.AnswerofParticularQuestion(Integer.parseInt(scheduleId), 703);
            if (foodConditionAnswer != null) {
                selectedAnswer = foodConditionAnswer.getAnswer();
                SelectedValue(foodConditionAnswer.getAnswer(), foodConditionPositionAnswer.getAnswer());
            }
        } else if (specialistId.equalsIgnoreCase("4")) {
            QuestionAnswer psychologyConditionAnswer = mdb.AnswerofParticularQuestion(Integer.parseInt(scheduleId), 28);
            QuestionAnswer psychologyConditionPositionAnswer = mdb.AnswerofParticularQuestion(Integer.parseInt(scheduleId), 703);
            if (psychologyConditionAnswer != null) {
                selectedAnswer = psychologyConditionAnswer.getAnswer();
                SelectedValue(psychologyConditionAnswer.getAnswer(), psychologyConditionPositionAnswer.getAnswer());
            }
        } else {
            QuestionAnswer medicalConditionAnswer = mdb.AnswerofParticularQuestion(Integer.parseInt(scheduleId), 7);
            QuestionAnswer medicalConditionPositionAnswer = mdb.AnswerofParticularQuestion(Integer.parseInt(scheduleId), 703);
            if (medicalConditionAnswer != null) {
                selectedAnswer = medicalConditionAnswer.getAnswer();
                SelectedValue(medicalConditionAnswer.getAnswer(), medicalConditionPositionAnswer.getAnswer());
            }
        }
    }

    /**
     * Restores the selection state from two stored strings. Example: data "Asthma, Stroke" and
     * positions "7,4," give DATA = ["Asthma", "Stroke", "null", ...] and positinlist = [7, 4]. If
     * either string is empty, nothing is selected.
     */
    public void SelectedValue(String data, String positions) {
        // Splits on comma plus space, the separator onCreateOptionsMenu writes. If this yields
        // more pieces than DATA has slots, System.arraycopy throws IndexOutOfBoundsException.
        String[] datasplit = data.split(", ");
        positinlist.clear();
        for (int i = 0; i < DATA.length; i++) {
            DATA[i] = "null";
        }
        if (data.length() > 0 && positions.length() > 0) {
            Tracer.debug(TAG, "SelectedValue Data Value:" + Arrays.toString(DATA));
            System.arraycopy(datasplit, 0, DATA, 0, datasplit.length);
            // String.split drops trailing empty pieces, so the trailing comma of "7,4," adds no
            // empty entry. Pieces that are empty or equal "null" are skipped, and any other
            // non-numeric piece makes parseInt throw.
            String[] splitdata = positions.split(",");
            positinlist.clear();
            for (String position : splitdata) {
                if (position != null && !position.equalsIgnoreCase("null") && position.length() > 0)
                    positinlist.add(Integer.parseInt(position));
            }
            Tracer.debug(TAG, "SelectedValue:data:" + Arrays.toString(DATA));
            Tracer.debug(TAG, "SelectedValue:Position List:" + positinlist + positinlist.size());
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Hides the message and notification items and replaces the next item's view with a custom
        // layout whose TextView updateMenuTitles relabels.
        inflater.inflate(R.menu.main, menu);
        mMenu = menu;
        menu.findItem(R.id.action_message).setVisible(false);
        menu.findItem(R.id.action_notification).setVisible(false);
        MenuItem next = menu.findItem(R.id.action_next);
        MenuItemCompat.setActionView(next, R.layout.next_skip_layout);
        next.setVisible(true);
        View view = MenuItemCompat.getActionView(next);

        // Clicks land on the custom action view, not on the menu item, because a menu item with an
        // action view does not receive onOptionsItemSelected for taps on that view.
        view.setOnClickListener(view1 -> {
            AppUtils.HideSoftKeyBoard(getDoctorInstaActivity());

            Tracer.debug(TAG, "data:" + Arrays.toString(DATA));
            Tracer.debug(TAG, "Position List:" + positinlist + positinlist.size());
            String data = "";
            String tempPosition = "";
            Tracer.debug("DATA.length::", DATA.length + "");
            // Joins the non-empty DATA slots in slot (pick) order with ", ". Example: ["Asthma",
            // "null", "Stroke", "null", ...] gives "Asthma, Stroke". With nothing picked, both
            // strings stay empty and are still stored, overwriting any earlier answer.
            if (positinlist.size() > 0) {
                for (int position = 0; position < DATA.length; position++) {
                    if (DATA[position] != null && !DATA[position].equalsIgnoreCase("null") && DATA[position].length() > 0) {
                        if (data.isEmpty()) {
                            data = data + DATA[position];
                        } else {
                            data = data + ", " + DATA[position];
                        }
                    }
                }
            }
            Tracer.debug("Database Store medicalConditionValue", data);
            Tracer.debug("positinlist.size::", positinlist.size() + "");
            if (positinlist.size() > 0) {
                // Every index is followed by a comma, so [7, 4] becomes "7,4,", the format
                // SelectedValue parses back.
                for (int position = 0; position < positinlist.size(); position++) {
                    if (positinlist.get(position) != null) {
                        tempPosition = tempPosition + positinlist.get(position) + ",";
                    }
                }

            }
            StoreValueInDatabase(data, tempPosition);
        });
        updateMenuTitles(selectedAnswer);
        super.onCreateOptionsMenu(menu, inflater);

    }

    /**
     * Writes both rows for the schedule: the specialist's question holds the text and question 703
     * holds the positions. Only the main question is checked for existence, and the result decides
     * whether both rows are updated or both are created. Then specialist "1" and every id other
     * than "3" or "4" (including "2") submit at once with flag "1". Specialists "3" and "4"
     * instead show a dialog whose callbacks submit.
     */
    public void StoreValueInDatabase(String data, String position) {
        Tracer.info("StoreValueInDatabase medicalConditionValue", data);
        Tracer.info("StoreValueInDatabase medicalConditionPositionValue", position);
        if (specialistId.equalsIgnoreCase("1")) {
            QuestionAnswer answerValue = mdb.AnswerofParticularQuestion(Integer.parseInt(scheduleId), 7);
            if (answerValue != null) {
                Tracer.debug(TAG, "answerValue if medcail" + answerValue);
                answerValue.getAnswer();
                Tracer.debug(TAG, "Update answerValue" + data);
                mdb.updateAnswerofParticularQuestion(Integer.parseInt(scheduleId), 7, data);
                mdb.updateAnswerofParticularQuestion(Integer.parseInt(scheduleId), 703, position);
            } else {
                QuestionAnswer createdataaMentalAnswer = new QuestionAnswer(Integer.parseInt(scheduleId), 7, data);
                QuestionAnswer createdataaPositionAnswer = new QuestionAnswer(Integer.parseInt(scheduleId), 703, position);
                Tracer.debug(TAG, "Create answerValue" + data);
                mdb.createScheduleAnswer(createdataaMentalAnswer);
                mdb.createScheduleAnswer(createdataaPositionAnswer);
            }
        } else if (specialistId.equalsIgnoreCase("2")) {
            QuestionAnswer answerValue = mdb.AnswerofParticularQuestion(Integer.parseInt(scheduleId), 14);
            if (answerValue != null) {
                answerValue.getAnswer();
                mdb.updateAnswerofParticularQuestion(Integer.parseInt(scheduleId), 14, data);
                mdb.updateAnswerofParticularQuestion(Integer.parseInt(scheduleId), 703, position);
            } else {
                QuestionAnswer createdataaMentalAnswer = new QuestionAnswer(Integer.parseInt(scheduleId), 14, data);
                QuestionAnswer createdataaPositionAnswer = new QuestionAnswer(Integer.parseInt(scheduleId), 703, position);
                mdb.createScheduleAnswer(createdataaMentalAnswer);
                mdb.createScheduleAnswer(createdataaPositionAnswer);
            }
        } else if (specialistId.equalsIgnoreCase("3")) {
            QuestionAnswer answerValue = mdb.AnswerofParticularQuestion(Integer.parseInt(scheduleId), 21);
            if (answerValue != null) {
                answerValue.getAnswer();
                mdb.updateAnswerofParticularQuestion(Integer.parseInt(scheduleId), 21, data);
                mdb.updateAnswerofParticularQuestion(Integer.parseInt(scheduleId), 703, position);
            } else {
                QuestionAnswer createdataaMentalAnswer = new QuestionAnswer(Integer.parseInt(scheduleId), 21, data);
                QuestionAnswer createdataaPositionAnswer = new QuestionAnswer(Integer.parseInt(scheduleId), 703, position);
                mdb.createScheduleAnswer(createdataaMentalAnswer);
                mdb.createScheduleAnswer(createdataaPositionAnswer);
            }
        } else if (specialistId.equalsIgnoreCase("4")) {
            QuestionAnswer answerValue = mdb.AnswerofParticularQuestion(Integer.parseInt(scheduleId), 28);
            if (answerValue != null) {
                answerValue.getAnswer();
                mdb.updateAnswerofParticularQuestion(Integer.parseInt(scheduleId), 28, data);
                mdb.updateAnswerofParticularQuestion(Integer.parseInt(scheduleId), 703, position);
            } else {
                QuestionAnswer createdataaMentalAnswer = new QuestionAnswer(Integer.parseInt(scheduleId), 28, data);
                QuestionAnswer createdataaPositionAnswer = new QuestionAnswer(Integer.parseInt(scheduleId), 703, position);
                mdb.createScheduleAnswer(createdataaMentalAnswer);
                mdb.createScheduleAnswer(createdataaPositionAnswer);
            }
        } else {
            QuestionAnswer answerValue = mdb.AnswerofParticularQuestion(Integer.parseInt(scheduleId), 7);
            if (answerValue != null) {
                answerValue.getAnswer();
                mdb.updateAnswerofParticularQuestion(Integer.parseInt(scheduleId), 7, data);
                mdb.updateAnswerofParticularQuestion(Integer.parseInt(scheduleId), 703, position);
            } else {
                QuestionAnswer createdataaMentalAnswer = new QuestionAnswer(Integer.parseInt(scheduleId), 7, data);
                QuestionAnswer createdataaPositionAnswer = new QuestionAnswer(Integer.parseInt(scheduleId), 703, position);
                mdb.createScheduleAnswer(createdataaMentalAnswer);
                mdb.createScheduleAnswer(createdataaPositionAnswer);
            }
        }

        // From here on, control moves either to the web service or to the dialog; nothing after
        // this point reads the database rows again.
        if (specialistId.equalsIgnoreCase("1")) {
            FillQuestionwebservice("1");
        } else if (specialistId.equalsIgnoreCase("3")) {
            String CustomThreeMessageDialogTitle = LocalManager.Companion.getConvertedString(getDoctorInstaActivity(),
                    R.string.ex_1A_dialog_title_maximize_your_time);
            String CustomThreeMessageDialogFirstMessage = LocalManager.Companion.getConvertedString(getDoctorInstaActivity(),
                    R.string.ex_1A_dialog_first_message_next_we_recommend);
            String CustomThreeMessageDialogSecondMessage = LocalManager.Companion.getConvertedString(getDoctorInstaActivity(),
                    R.string.ex_1A_dialog_second_message_answering_these_question_dietitian);
            String CustomThreeMessageDialogThirdMessage = "";
            String CustomThreeMessageDialogPositive = LocalManager.Companion.getConvertedString(getDoctorInstaActivity(),
                    R.string.ex_1A_dialog_continue);
            String CustomThreeMessageDialogNegative = LocalManager.Companion.getConvertedString(getDoctorInstaActivity(),
                    R.string.ex_1A_dialog_skip);
            String CustomThreeMessageDialogNeutral = "";
            // Passing this as listener routes the Continue and Skip buttons to
            // onPositiveClickedFromCustomThreeMessageDialog and
            // onNegativeClickedFromCustomThreeMessageDialog. The empty third message and neutral
            // label are passed to the helper as given.
            CustomThreeMessageDialogHelper.showDialog(getDoctorInstaActivity(), this, CustomThreeMessageDialogTitle, CustomThreeMessageDialogFirstMessage,
                    CustomThreeMessageDialogSecondMessage, CustomThreeMessageDialogThirdMessage,
                    CustomThreeMessageDialogPositive,
                    CustomThreeMessageDialogNegative,
                    CustomThreeMessageDialogNeutral);
        } else if (specialistId.equalsIgnoreCase("4")) {
            String CustomThreeMessageDialogTitle = LocalManager.Companion.getConvertedString(getDoctorInstaActivity(),
                    R.string.ex_1A_dialog_title_maximize_your_time);
            String CustomThreeMessageDialogFirstMessage = LocalManager.Companion.getConvertedString(getDoctorInstaActivity(),
                    R.string.ex_1A_dialog_first_message_next_we_recommend);
            String CustomThreeMessageDialogSecondMessage = LocalManager.Companion.getConvertedString(getDoctorInstaActivity(),
                    R.string.ex_1A_dialog_second_message_answering_these_question);
            String CustomThreeMessageDialogThirdMessage = "";
            String CustomThreeMessageDialogPositive = LocalManager.Companion.getConvertedString(getDoctorInstaActivity(),
                    R.string.ex_1A_dialog_continue);
            String CustomThreeMessageDialogNegative = LocalManager.Companion.getConvertedString(getDoctorInstaActivity(),
                    R.string.ex_1A_dialog_skip);
            String CustomThreeMessageDialogNeutral = "";
            CustomThreeMessageDialogHelper.showDialog(getDoctorInstaActivity(), this, CustomThreeMessageDialogTitle, CustomThreeMessageDialogFirstMessage,
                    CustomThreeMessageDialogSecondMessage, CustomThreeMessageDialogThirdMessage,
                    CustomThreeMessageDialogPositive,
                    CustomThreeMessageDialogNegative,
                    CustomThreeMessageDialogNeutral);
        } else {
            FillQuestionwebservice("1");
        }

    }

    /**
     * Any non-empty argument counts as picked. For specialists "3" and "4", the label is Next when
     * something is picked and Skip when nothing is; every other specialist always sees Submit.
     * onItemClick passes "next" or "" for the same test.
     */
    private void updateMenuTitles(String selectedAnswer) {
        Tracer.info("updateMenuTitles", "updateMenuTitles");
        if (mMenu != null) {
            MenuItem skip = mMenu.findItem(R.id.action_next);
            View view = MenuItemCompat.getActionView(skip);
            TextView skiptv = view.findViewById(R.id.skip);
            if (specialistId.equalsIgnoreCase("3") || specialistId.equalsIgnoreCase("4")) {
                if (selectedAnswer.length() > 0)
                    skiptv.setText(LocalManager.Companion.getConvertedString(getDoctorInstaActivity(), R.string.next));
                else
                    skiptv.setText(LocalManager.Companion.getConvertedString(getDoctorInstaActivity(), R.string.skip));
            } else {
                skiptv.setText(LocalManager.Companion.getConvertedString(getDoctorInstaActivity(), R.string.submit));
            }
        }
    }

    /**
     * Sends every stored answer of the schedule, not only this screen's, except the local-only ids
     * 702 and 703. The controller reports back through onFillQuestionSuccessful or
     * onFillQuestionFailed because this fragment is its listener. Callers pass "1" when submitting
     * directly or skipping, and "0" after the dialog's Continue.
     */
    public void FillQuestionwebservice(String isdefaultanswer) {
        Tracer.debug(TAG, "Get QuestionAnswer:Getting All QuestionAnswer");
        fillQuestionDataHelpers.clear();

        List<QuestionAnswer> QuestionAnswerlist = mdb.getAllAnswerParticularScheduleId(Integer.parseInt(scheduleId));
        for (QuestionAnswer QuestionAnswers : QuestionAnswerlist) {
            if (QuestionAnswers.getQuestionId() != 702 && QuestionAnswers.getQuestionId() != 703) { // 702 and 703 are local-only and not sent to the web service
                Tracer.debug(TAG, "Schedule ID sid:" + QuestionAnswers.getScheduleId());
                Tracer.debug(TAG, "QuestionAnswer qid :" + QuestionAnswers.getQuestionId());
                Tracer.debug(TAG, "QuestionAnswer Answer:" + QuestionAnswers.getAnswer());
                FillQuestionDataHelper fillQuestionDataHelper = new FillQuestionDataHelper(Integer.toString(QuestionAnswers.getQuestionId()),
                        QuestionAnswers.getAnswer());
                fillQuestionDataHelpers.add(fillQuestionDataHelper);
            } else {

                Tracer.debug(TAG, "Schedule ID sid:" + QuestionAnswers.getScheduleId());
                Tracer.debug(TAG, "QuestionAnswer qid :" + QuestionAnswers.getQuestionId());
                Tracer.debug(TAG, "QuestionAnswer Answer:" + QuestionAnswers.getAnswer());

            }
        }
        Tracer.debug(TAG, "Get schedule:Getting All schedule");
        FillQuestionController fillQuestionController = new FillQuestionController(getDoctorInstaActivity(), this);
        fillQuestionController.updateQuestion(scheduleId, fillQuestionDataHelpers, isdefaultanswer);

    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
    }

    /**
     * Fills the header and item lists that the adapter constructor reads, so the lists must be
     * complete before the adapter is created. With one header ending at item 12, the list rows are
     * the header at index 0 and items at 1 to 12.
     */
    public void GetDataForMedicalCondition() {
// conditions header
        HeaderPosition.add(12);
        HeaderName.add(LocalManager.Companion.getConvertedString(getDoctorInstaActivity(), R.string.header1_conditions));

// conditions header sub title
        symptomItem.add(LocalManager.Companion.getConvertedString(getDoctorInstaActivity(), R.string.header1_conditions_sub_item1_cancer));
        symptomItem.add(LocalManager.Companion.getConvertedString(getDoctorInstaActivity(), R.string.header1_conditions_sub_item2_diabetes));
        symptomItem.add(LocalManager.Companion.getConvertedString(getDoctorInstaActivity(), R.string.header1_conditions_sub_item3_heart_disease));
        symptomItem.add(LocalManager.Companion.getConvertedString(getDoctorInstaActivity(), R.string.header1_conditions_sub_item4_stroke));
        symptomItem.add(LocalManager.Companion.getConvertedString(getDoctorInstaActivity(), R.string.header1_conditions_sub_item5_high_blood_pressure));
        symptomItem.add(LocalManager.Companion.getConvertedString(getDoctorInstaActivity(), R.string.header1_conditions_sub_item6_high_cholesterol));
        symptomItem.add(LocalManager.Companion.getConvertedString(getDoctorInstaActivity(), R.string.header1_conditions_sub_item7_asthma));
        symptomItem.add(LocalManager.Companion.getConvertedString(getDoctorInstaActivity(), R.string.header1_conditions_sub_item8_depression));
        symptomItem.add(LocalManager.Companion.getConvertedString(getDoctorInstaActivity(), R.string.header5_conditions_sub_item9_arthristis));
        symptomItem.add(LocalManager.Companion.getConvertedString(getDoctorInstaActivity(), R.string.header5_conditions_sub_item10_abnormal_throid));
        symptomItem.add(LocalManager.Companion.getConvertedString(getDoctorInstaActivity(), R.string.header5_conditions_sub_item11_pregnant));
        symptomItem.add(LocalManager.Companion.getConvertedString(getDoctorInstaActivity(), R.string.header5_conditions_sub_item12_other));

        adp = new simpleadpter(getDoctorInstaActivity(), android.R.layout.simple_list_item_1, android.R.id.text1);
        mListview.setAdapter(adp);
    }

    @Override
    public void onPositiveClickedLogoutFromDialog() {
        AppUtils.logout(getDoctorInstaActivity());
    }

    @Override
    public void onPositiveClickedFromDialog() {

    }

    @Override
    public void onClick(View v) {

    }


    /**
     * Toggles one item row and keeps DATA, positinlist and pos consistent. Header rows listed in
     * headerCheck are skipped, but the menu label is still refreshed.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
        TextView valueOfClic = view.findViewById(android.R.id.text1);
        // Works only with simpleadpter, whose rows are Item objects.
        Item currentItem = (Item) mListview.getAdapter().getItem(position);
        if (!headerCheck.contains(position)) {
            try {

                // Reaching this branch means the row is marked unpicked. It is painted picked
                // first; if positinlist already holds the row, because pos and positinlist
                // disagreed until the row was redrawn, the same tap unpicks it again.
                if (position == pos[position]) {

                    view.setBackgroundResource(R.color.red_color);
                    valueOfClic.setTextColor(Color.WHITE);
                    pos[position] = 100;

                    if (!positinlist.contains(-1)) {
                        if (positinlist.contains(position)) {
                            Tracer.debug("allready added", position + "");
                            for (int i = 0; i < DATA.length; i++) {
                                // Clears only the first slot with a matching text
                                // (case-insensitive), since each text is stored once.
                                if (currentItem.text.equalsIgnoreCase(DATA[i])) {
                                    DATA[i] = "null";
                                    break;
                                }
                            }
                            view.setBackgroundColor(Color.TRANSPARENT);
                            valueOfClic.setTextColor(getResources().getColor(R.color.grey_color));
                            pos[position] = position;
                            Tracer.error("remove positionlist ++", position + "");
                            if (positinlist.contains(position)) {
                                positinlist.remove(Integer.valueOf(position));
                            }
                            Tracer.error("positionlist else", positinlist + "");
                        } else {
                            // The text goes into the first empty slot. DATA has one slot per row
                            // (13) but at most 12 items are picked, so a free slot always exists
                            // for items.
                            positinlist.add(position);
                            Tracer.error("positionlist if", positinlist + "");
                            for (int k = 0; k < DATA.length; k++) {
                                if (DATA[k].equalsIgnoreCase("null")) {
                                    DATA[k] = currentItem.text;
                                    break;
                                }
                            }
                        }
                    } else {
                        positinlist.set(position, position);
                    }

                } else {
                    // The row was marked picked (pos 100): every slot holding its text is cleared
                    // and the row is repainted unpicked.
                    for (int i = 0; i < DATA.length; i++) {
                        if (currentItem.text.equalsIgnoreCase(DATA[i])) {
                            DATA[i] = "null";
                        }
                    }
                    view.setBackgroundColor(Color.TRANSPARENT);
                    valueOfClic.setTextColor(getResources().getColor(R.color.grey_color));
                    pos[position] = position;
                    Tracer.error("remove positionlist ++", position + "");
                    if (positinlist.contains(position)) {
                        positinlist.remove(Integer.valueOf(position));
                    }

                    Tracer.error("positionlist else", positinlist + "");
                }

            } catch (Exception e) {
                Tracer.debug("Exceptio Symptoms", e.toString());
            }
        }
        // Refreshes Next/Skip after every tap, from the current pick count.
        if (positinlist.size() > 0) {
            updateMenuTitles("next");
        } else {
            updateMenuTitles("");
        }
    }

    @Override
    public void onItemCheckedStateChanged(ActionMode mode, int position, long id, boolean checked) {
        mListview.getCheckedItemCount();
        adp.toggleSection(position);
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        // Returning true lets the action mode start; the two methods below return false, so the
        // mode neither refreshes its menu nor handles item clicks.
        return true;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        return false;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        return false;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
    }

    /**
     * For specialist "3" or "4" after Continue, local answers are kept and the matching exercise
     * screen opens with the same specialist and schedule arguments. In all other cases, the
     * schedule's local answers are deleted and the app returns to the appointment detail. Any
     * exception is logged and no navigation happens.
     */
    @Override
    public void onFillQuestionSuccessful() {
        try {
            if (specialistId.equalsIgnoreCase("1")) {
                mdb.deleteParticularScheduleIDAnswer(Integer.parseInt(scheduleId));
                switchToAppointmentDetail();
            } else if (specialistId.equalsIgnoreCase("3")) {
                if (dietPositiveClick) {
                    Bundle bundle = new Bundle();
                    bundle.putString("specialistId", specialistId);
                    bundle.putString("ScheduleId", scheduleId);
                    if (getDoctorInstaActivity() != null)
                        getDoctorInstaActivity().switchFragment(new ExerciseDiet1AFragment(), true, bundle);
                } else {
                    mdb.deleteParticularScheduleIDAnswer(Integer.parseInt(scheduleId));
                    switchToAppointmentDetail();
                }
            } else if (specialistId.equalsIgnoreCase("4")) {
                if (psycholgyPositiveClick) {
                    Bundle bundle = new Bundle();
                    bundle.putString("specialistId", specialistId);
                    bundle.putString("ScheduleId", scheduleId);
                    if (getDoctorInstaActivity() != null)
                        getDoctorInstaActivity().switchFragment(new Exercise1AFragment(), true, bundle);
                } else {
                    mdb.deleteParticularScheduleIDAnswer(Integer.parseInt(scheduleId));
                    switchToAppointmentDetail();
                }
            } else {
                mdb.deleteParticularScheduleIDAnswer(Integer.parseInt(scheduleId));
                switchToAppointmentDetail();
            }
        } catch (Exception e) {
            Tracer.error(e);
        }
    }

    /**
     * Shows the all-answers-submitted toast and hands the detail fragment the same specialist and
     * schedule ids; clearFragmentInStack replaces the question screens.
     */
    private void switchToAppointmentDetail() {
        Bundle b = new Bundle();
        b.putString("specialistId", specialistId);
        b.putString("ScheduleId", scheduleId);
        CustomToast.showToast(getDoctorInstaActivity(), LocalManager.Companion.getConvertedString(getDoctorInstaActivity(),
                R.string.toast_all_answer_submit));
        UpcomingAppointmentDetailFragment upcomingAppointmentDetailFragment = new UpcomingAppointmentDetailFragment();
        upcomingAppointmentDetailFragment.setArguments(b);
        if (getDoctorInstaActivity() != null)
            getDoctorInstaActivity().clearFragmentInStack(upcomingAppointmentDetailFragment, true);
    }

    @Override
    public void onFillQuestionFailed(com.main.drinsta.utils.Error error) {
        // Code 412 gets a token-error dialog with this fragment as listener and a "logout" button,
        // which leads to onPositiveClickedLogoutFromDialog. Any other code shows the server's
        // message with no listener.
        if (error.getCode() == 412) {
            String QuestionFailedTitle = LocalManager.Companion.getConvertedString(getDoctorInstaActivity(), R.string.error);
            String QuestionFailedPositiveButton = LocalManager.Companion.getConvertedString(getDoctorInstaActivity(), R.string.ok);
            String QuestionFailedNegativeButton = "";
            String QuestionFailedNeutralbutton = "logout";
            DialogHelper.showDialog(getDoctorInstaActivity(), this, QuestionFailedTitle,
                    LocalManager.Companion.getConvertedString(getDoctorInstaActivity(), R.string.token_error_message),
                    QuestionFailedPositiveButton, QuestionFailedNegativeButton, QuestionFailedNeutralbutton);
        } else {
            String QuestionFailedTitle = LocalManager.Companion.getConvertedString(getDoctorInstaActivity(), R.string.error);
            String QuestionFailedPositiveButton = LocalManager.Companion.getConvertedString(getDoctorInstaActivity(), R.string.ok);
            String QuestionFailedNegativeButton = "";
            String QuestionFailedNeutralbutton = "";
            DialogHelper.showDialog(getDoctorInstaActivity(), null, QuestionFailedTitle, error.getMessage(),
                    QuestionFailedPositiveButton, QuestionFailedNegativeButton, QuestionFailedNeutralbutton);
        }
    }

    /**
     * Sets the flag for the current flow before submitting, because onFillQuestionSuccessful reads
     * it to choose the next screen.
     */
    @Override
    public void onPositiveClickedFromCustomThreeMessageDialog() {
        if (comefromdiet) {
            dietPositiveClick = true;
            FillQuestionwebservice("0");
        } else {
            psycholgyPositiveClick = true;
            FillQuestionwebservice("0");
        }
    }

    /**
     * Clears the flag so a later success returns to the appointment detail, and submits with "1",
     * the same value as a direct submit.
     */
    @Override
    public void onNegativeClickedFromCustomThreeMessageDialog() {
        if (comefromdiet) {
            dietPositiveClick = false;
            FillQuestionwebservice("1");
        } else {
            psycholgyPositiveClick = false;
            FillQuestionwebservice("1");
        }
    }

    /**
     * One list row. type is ITEM (0) or SECTION (1), values that getItemViewType returns directly.
     * ArrayAdapter shows toString(), which is the text, in text1.
     */
    class Item {
        public final String text;
        public final int type;

        public static final int SECTION = 1;
        public static final int ITEM = 0;
        public int sectionPosition;
        public int listPosition;

        public Item(int type, String text) {
            this.type = type;
            this.text = text;
        }

        @Override
        public String toString() {
            return text;
        }
    }

    /**
     * ArrayAdapter of Item rows that PinnedSectionListView can pin. The constructor builds all
     * rows from the fragment's lists and reallocates the fragment's DATA and pos arrays.
     */
    private class simpleadpter extends ArrayAdapter<Item> implements PinnedSectionListView.PinnedSectionListAdapter {
        SparseBooleanArray sparseBooleanArray = new SparseBooleanArray();

        simpleadpter(Context context, int resource, int textViewResourceId) {
            super(context, resource, textViewResourceId);
            generateDataset(HeaderPosition, HeaderName, symptomItem);
        }


        /**
         * Appends each header row and then its items; headerPosition values are cumulative item
         * counts. Example: [5, 12] puts header 0 at row 0 and items 1 to 5, then header 1 at row 6
         * (k1 5 + sectionPosition 1) and items 7 to 13. DATA starts as Java nulls until onResume
         * or SelectedValue writes the "null" marker.
         */
        private void generateDataset(ArrayList<Integer> headerPosition, ArrayList<String> headerName,
                                     ArrayList<String> symptomItems) {

            tempPosition = new ArrayList<Integer>(symptomItems.size());
            DATA = new String[symptomItems.size() + headerName.size()];
            System.out.println("dataSize = [" + DATA.length);
            int j = 0, k = 0;
            for (int headerIndex = 0; headerIndex < headerName.size(); headerIndex++) {
                if (headerIndex == 0) {
                    tempPosition.add(headerIndex);
                } else {
                    tempPosition.add(k + 1);
                }
                int g = headerPosition.get(headerIndex);
                for (; j < g; j++) {

                    tempPosition.add(-1);
                    k++;

                }
            }

            pos = new Integer[symptomItems.size() + headerName.size()];
            int sectionPosition = 0, listPosition = 0, k1 = 0;
            for (int headerIndex = 0; headerIndex < HeaderName.size(); headerIndex++) {
                String key = HeaderName.get(headerIndex);

                final Item section = new Item(Item.SECTION, key);
                section.sectionPosition = sectionPosition;
                section.listPosition = listPosition++;
                onSectionAdded(section, sectionPosition);
                add(section);
                int g1 = headerPosition.get(headerIndex);

                // An empty positinlist is replaced with another empty list; the constructor
                // argument only sets capacity and adds no entries.
                if (positinlist.size() == 0) {
                    positinlist = new ArrayList<>(symptomItems.size() + headerName.size());

                }
                // Resets every row to unpicked. getView then sets restored picks back to 100 as
                // their rows are drawn.
                for (int b = 0; b < pos.length; b++) {
                    pos[b] = b;
                }
                // list index of this section's header row
                headerCheck.add(k1 + sectionPosition);
                while (k1 < g1) {
                    String itemValue = symptomItems.get(k1);
                    Item item = new Item(Item.ITEM, itemValue);
                    item.sectionPosition = sectionPosition;
                    item.listPosition = listPosition++;
                    add(item);

                    k1++;
                }
                sectionPosition++;
            }
        }

        /**
         * Paints each row from current state, so recycled views never keep stale colors. Headers
         * get the band color with white text. Picked rows turn red with white text and pos 100,
         * and unpicked items are reset to transparent and grey with pos equal to their index.
         * Headers skip the reset, so their band color stays.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = super.getView(position, convertView, parent);
            TextView textView = (TextView) view;
            textView.setTextColor(parent.getResources().getColor(R.color.grey_color));
            textView.setTag(position + "");
            final Item currentItem = (Item) getItem(position);

            if (currentItem.type == Item.SECTION)
            {
                textView.setBackgroundColor(parent.getResources().getColor(R.color.bandcolor));
                textView.setTextColor(Color.WHITE);
            }
            if (positinlist.contains(position)) {
                pos[position] = 100;
                textView.setBackgroundResource(R.color.red_color);
                textView.setTextColor(Color.WHITE);

            } else {
                if (currentItem.type != Item.SECTION) {
                    pos[position] = position;
                    textView.setBackgroundColor(Color.TRANSPARENT);
                    textView.setTextColor(parent.getResources().getColor(R.color.grey_color));
                }

            }
            return textView;
        }

        protected void onSectionAdded(Item section, int sectionPosition) {
        }

        /**
         * Flips the row's flag in sparseBooleanArray. selectView deletes false entries instead of
         * storing them, so the array holds only set rows.
         */
        public void toggleSection(int position) {
            selectView(position, !sparseBooleanArray.get(position));
        }

        public void selectView(int position, boolean value) {
            if (value)
                sparseBooleanArray.put(position, value);
            else
                sparseBooleanArray.delete(position);
            notifyDataSetChanged();
        }

        /**
         * Clears every flag by swapping in a new array, then redraws.
         */
        public void removeSelection() {
            sparseBooleanArray = new SparseBooleanArray();
            notifyDataSetChanged();
        }

        @Override
        public int getItemViewType(int position) {
            return getItem(position).type;
        }

        @Override
        public int getViewTypeCount() {
            // Two view types match ITEM (0) and SECTION (1); ArrayAdapter requires every type
            // below this count.
            return 2;
        }

        @Override
        public boolean isItemViewTypePinned(int viewType) {
            // PinnedSectionListView keeps header rows pinned at the top while their section
            // scrolls.
            return viewType == Item.SECTION;
        }
    }


}
