/*
 * Shows a sectioned, multi-select symptom list for one appointment schedule, saves the picks as
 * two answers in the local database, then opens the medical-condition screen. The specialist id
 * from the arguments decides which header and item lists are built, and SymptomsAdapter flattens
 * them into one list of header and item rows. Selection state lives in three shared structures:
 * positinlist holds the selected row positions, DATA holds the selected symptom texts with "null"
 * marking an empty slot, and pos marks each row as unselected (its own index) or selected (100).
 * onResume loads the stored answer into these once per created view, onItemClick edits them on
 * each tap, and the toolbar's next action joins them into strings and writes them back.
 * onActivityCreated must build the adapter before onResume runs, because only the adapter
 * allocates DATA, which onResume then fills.
 */
package com.main.drinsta.ui.appointment_question.commonquestion;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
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

import com.main.drinsta.DoctorInstaApplication;
import com.main.drinsta.R;
import com.main.drinsta.data.datamanager.AppUtils;
import com.main.drinsta.data.datamanager.Tracer;
import com.main.drinsta.data.model.QuestionAnswer;
import com.main.drinsta.ui.DoctorInstaFragment;
import com.main.drinsta.utils.LocalManager;
import com.main.drinsta.utils.custom.views.PinnedSectionListView;
import com.main.drinsta.utils.helpers.DatabaseHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * We select one or more symptoms from the list of symptoms.
 * The list be based on selected specialty category
 */
public class SymptomsFragment extends DoctorInstaFragment implements
        View.OnClickListener, AdapterView.OnItemClickListener, AbsListView.MultiChoiceModeListener {
    private static final String TAG = "DoctorInsta." + SymptomsFragment.class.getSimpleName();
    /**
     * Row positions of the selected symptoms, in the order they were tapped or loaded. getView
     * paints exactly these rows red, so the display follows this list. Entries are removed by
     * value, never by index.
     */
    public ArrayList<Integer> positinlist = new ArrayList<Integer>();
    /**
     * Filled by generateDataset with one start value for each header, followed by one -1 for each
     * of that header's items.
     */
    public ArrayList<Integer> tempPosition = new ArrayList<Integer>();
    /**
     * Selected symptom texts, one slot per list row, with the string "null" marking a free slot.
     * generateDataset allocates it full of Java nulls, so onResume or SelectedValue must write
     * "null" into every slot before onItemClick scans it.
     */
    public String[] DATA;
    /**
     * Per-row selection marker: pos[row] == row means unselected and 100 means selected.
     * onItemClick compares it with the row index to decide between select and deselect. The lists
     * built here have at most 67 rows, so 100 never equals a real row index.
     */
    public Integer[] pos;
    /**
     * List positions of header rows, which onItemClick ignores. For the medical list these are 0,
     * 9, 25, 33, 40, 52 and 59. Each generateDataset run appends to it again.
     */
    public ArrayList<Integer> headerCheck = new ArrayList<Integer>();
    SymptomsAdapter adp;
    View view;
    /**
     * For each section, the index into symptomItem where that section's items end. The values are
     * cumulative, one per HeaderName entry, and the last must equal symptomItem.size().
     */
    ArrayList<Integer> HeaderPosition = new ArrayList<Integer>();
    ArrayList<String> HeaderName = new ArrayList<String>();
    ArrayList<String> symptomItem = new ArrayList<String>();
    ListView mListview;
    List<String> list = new ArrayList<String>();
    DatabaseHelper mdb;
    /**
     * Kept from onCreateOptionsMenu so updateMenuTitles can reach the next/skip label. It is null
     * until the menu exists, and until then updateMenuTitles does nothing.
     */
    private Menu mMenu;
    private LinearLayout coordinatorLayout;
    /** Whether this view already shows the stored answer; a resume alone keeps what the user has picked since. */
    private boolean storedAnswerShown;
    /**
     * Chooses both the list and the question id: "2" uses 13, "3" uses 20, "4" uses 27, and "1" or
     * any other value uses 6.
     */
    private String specialistId = "";
    /**
     * Stored symptom text loaded in onResume. Only whether it is empty matters, because that picks
     * the first label of the next action.
     */
    private String selectedAnswer = "";
    /**
     * Static, so every instance of this fragment shares the schedule id read last in onCreateView.
     * Every database call parses it with Integer.parseInt, so a non-numeric value throws
     * NumberFormatException.
     */
    private static String ScheduleId = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without this, onCreateOptionsMenu is not called for the fragment, and the next/skip
        // action that saves the answers never appears.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_symptoms, container, false);
        AppUtils.HideSoftKeyBoard(getDoctorInstaActivity());
        mdb = getDoctorInstaActivity().getDatabaseHelper();

        // getArguments() is dereferenced directly, so arguments must be set. A missing key
        // defaults to "0", which gives the medical list and question 6.
        specialistId = this.getArguments().getString("specialistId", "0");
        ScheduleId = this.getArguments().getString("ScheduleId", "0");
        Tracer.debug(TAG, "SymptomsFragment");
        mListview = view
                .findViewById(R.id.plv_fragment_symptoms_list);
        mListview.setOnItemClickListener(this);
        TextView tvTitle = view
                .findViewById(R.id.tv_fragment_symptoms_do_you_have_any);
        TextView tvSubTitle = view
                .findViewById(R.id.tv_fragment_symptoms_tap_all_apply);
        tvTitle.setText(LocalManager.Companion.getConvertedString(getDoctorInstaActivity(), R.string.do_you_have_any_of_these_title));
        tvSubTitle.setText(LocalManager.Companion.getConvertedString(getDoctorInstaActivity(), R.string.tapallthat_apply));
        // The layout's toolbar becomes the activity's action bar, which is where the menu inflated
        // below appears.
        Toolbar toolbar = view.findViewById(R.id.toolbar);
        if (getDoctorInstaActivity() != null) {
            getDoctorInstaActivity().setSupportActionBar(toolbar);
        }

        tvTitle.setTypeface(DoctorInstaApplication.getTypeface(getDoctorInstaActivity()), Typeface.BOLD);
        tvSubTitle.setTypeface(DoctorInstaApplication.getTypeface(getDoctorInstaActivity()));

        // Reset for every created view, so the next onResume loads the stored answer into the
        // freshly built DATA.
        storedAnswerShown = false;
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The three source lists are fields, so they outlive the view when the fragment instance
        // is reused. They are filled only while all three are empty; otherwise a new adapter is
        // built from their current contents.
        if (HeaderPosition.size() == 0 && HeaderName.size() == 0 && symptomItem.size() == 0) {
            Tracer.debug(TAG, "HeaderPosition if" + HeaderPosition.size());
            Tracer.debug(TAG, "HeaderName if" + HeaderName.size());
            Tracer.debug(TAG, "symptomItem if" + symptomItem.size());
            // specialistId "2" reaches the final else and gets the medical list, while onResume
            // and MoveToMedicalConditionFragment file its answer under question 13.
            if (specialistId.equalsIgnoreCase("1")) {
                GetDataForMedical();
            } else if (specialistId.equalsIgnoreCase("3")) {
                GetDataForDietNutrition();
            } else if (specialistId.equalsIgnoreCase("4")) {
                GetDataForPsychology();
            } else {
                GetDataForMedical();
            }
        } else {
            Tracer.debug(TAG, "HeaderPosition else" + HeaderPosition.size());
            Tracer.debug(TAG, "HeaderName else" + HeaderName.size());
            Tracer.debug(TAG, "symptomItem else" + symptomItem.size());
            // Building an adapter re-runs generateDataset, which reallocates DATA and pos and
            // appends the header rows to headerCheck again. positinlist is replaced only if it is
            // empty.
            SymptomsAdapter adp = new SymptomsAdapter(getDoctorInstaActivity(),
                    android.R.layout.simple_list_item_1, android.R.id.text1);
            mListview.setAdapter(adp);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getDoctorInstaActivity() != null) {
            getDoctorInstaActivity().updateTitle(LocalManager.Companion.getConvertedString(getDoctorInstaActivity(), R.string.symptoms_toolbar));
        }
        // Only the first resume after onCreateView loads the stored answer. Later resumes of the
        // same view keep whatever the user has picked since.
        if (storedAnswerShown)
            return;
        storedAnswerShown = true;
        // Clearing first means a missing stored answer leaves no selection. It also turns the Java
        // nulls from generateDataset into the "null" marker that onItemClick expects.
        positinlist.clear();
        for (int i = 0; i < DATA.length; i++) {
            DATA[i] = "null";
        }

        if (specialistId.equalsIgnoreCase("1")) {
            // Question 702 holds the comma-separated row positions for every specialist; only the
            // id of the symptom-text question depends on the specialist.
            QuestionAnswer allergiesAnswer = mdb.AnswerofParticularQuestion(Integer.parseInt(ScheduleId), 6);
            QuestionAnswer symptomsPositionListAnswer = mdb.AnswerofParticularQuestion(Integer.parseInt(ScheduleId), 702);
            // Only the text answer is null-checked. The positions answer is used as soon as the
            // text exists, so both must be stored together, as MoveToMedicalConditionFragment
            // does.
            if (allergiesAnswer != null) {
                Tracer.debug(TAG, "allergiesAnswer.getAnswer():" + allergiesAnswer.getAnswer());
                Tracer.debug(TAG, "symptomsPositionListAnswer.getAnswer():" + symptomsPositionListAnswer.getAnswer());
                selectedAnswer = allergiesAnswer.getAnswer();
                SelectedValue(allergiesAnswer.getAnswer(), symptomsPositionListAnswer.getAnswer());
            }
        } else if (specialistId.equalsIgnoreCase("2")) {
            QuestionAnswer allergiesAnswer = mdb.AnswerofParticularQuestion(Integer.parseInt(ScheduleId), 13);
            QuestionAnswer symptomsPositionListAnswer = mdb.AnswerofParticularQuestion(Integer.parseInt(ScheduleId), 702);
            if (allergiesAnswer != null) {
                selectedAnswer = allergiesAnswer.getAnswer();
                SelectedValue(allergiesAnswer.getAnswer(), symptomsPositionListAnswer.getAnswer());
            }
        } else if (specialistId.equalsIgnoreCase("3")) {
            QuestionAnswer allergiesAnswer = mdb.AnswerofParticularQuestion(Integer.parseInt(ScheduleId), 20);
            QuestionAnswer symptomsPositionListAnswer = mdb.AnswerofParticularQuestion(Integer.parseInt(ScheduleId), 702);
            if (allergiesAnswer != null) {
                selectedAnswer = allergiesAnswer.getAnswer();
                SelectedValue(allergiesAnswer.getAnswer(), symptomsPositionListAnswer.getAnswer());
            }
        } else if (specialistId.equalsIgnoreCase("4")) {
            QuestionAnswer allergiesAnswer = mdb.AnswerofParticularQuestion(Integer.parseInt(ScheduleId), 27);
            QuestionAnswer symptomsPositionListAnswer = mdb.AnswerofParticularQuestion(Integer.parseInt(ScheduleId), 702);
            if (allergiesAnswer != null) {
                selectedAnswer = allergiesAnswer.getAnswer();
                SelectedValue(allergiesAnswer.getAnswer(), symptomsPositionListAnswer.getAnswer());
            }
        } else {
            QuestionAnswer allergiesAnswer = mdb.AnswerofParticularQuestion(Integer.parseInt(ScheduleId), 6);
            QuestionAnswer symptomsPositionListAnswer = mdb.AnswerofParticularQuestion(Integer.parseInt(ScheduleId), 702);
            if (allergiesAnswer != null) {
                selectedAnswer = allergiesAnswer.getAnswer();
                SelectedValue(allergiesAnswer.getAnswer(), symptomsPositionListAnswer.getAnswer());
            }
        }
    }

    /**
     * set Value for slected value
     *
     * @param symptomsValue         slected Data value
     * @param symptomsPositionValue slected Data position
     */
    public void SelectedValue(String symptomsValue, String symptomsPositionValue) {
        // Rebuilds DATA and positinlist from the two stored strings. For "Fever, Cough" and
        // "1,27,", the texts fill DATA[0] and DATA[1] and every other slot stays "null". Splitting
        // on "," gives [1, 27], because String.split drops the trailing empty piece.
        Tracer.debug("Slected Answer", selectedAnswer);
        Tracer.debug("SelectedValue symptomsValue :", symptomsValue);
        Tracer.debug("SelectedValue symptomsPositionListValue:", symptomsPositionValue);

        // The ", " separator must match the one the next action uses when it joins texts. A plain
        // comma would leave leading spaces on the texts.
        String[] userToSeefinalSlectedValue = symptomsValue.split(", ");

        positinlist.clear();
        for (int i = 0; i < DATA.length; i++) {
            DATA[i] = "null";
        }
        Tracer.debug(TAG, "SelectedValue Data Value afer set null:" + Arrays.toString(DATA));

        // If either string is empty, nothing is restored, so a skipped answer loads as no
        // selection.
        if (symptomsValue.length() > 0 && symptomsPositionValue.length() > 0) {
            for (int i = 0; i < userToSeefinalSlectedValue.length; i++) {
                String s = userToSeefinalSlectedValue[i];
                // Texts fill slots from 0 in stored order. They need not line up with positinlist,
                // because DATA is matched by text and rows are matched by position.
                DATA[i] = s;
            }
            String[] userToSeefinalSlectedValuePosition = symptomsPositionValue.split(",");

            positinlist.clear();
            for (String s : userToSeefinalSlectedValuePosition) {
                // Empty pieces and "null" pieces are skipped; any other non-numeric piece makes
                // Integer.parseInt throw.
                if (s != null && !s.equalsIgnoreCase("null") && s.length() > 0) {
                    positinlist.add(Integer.parseInt(s));
                }
            }
            Tracer.debug(TAG, "SelectedValue Final data:" + Arrays.toString(DATA));
            Tracer.debug(TAG, "SelectedValue Final Position List:" + positinlist + "" + positinlist.size());

        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.main, menu);
        mMenu = menu;
        menu.findItem(R.id.action_message).setVisible(false);
        menu.findItem(R.id.action_notification).setVisible(false);

        MenuItem nextItem = menu.findItem(R.id.action_next);
        // The next item shows a custom layout, so taps reach the listener set on that view below
        // and not onOptionsItemSelected.
        MenuItemCompat.setActionView(nextItem, R.layout.next_skip_layout);
        nextItem.setVisible(true);

        // Joins the live selection and saves it. With DATA ["Fever", "null", "Cough", ...] and
        // positinlist [1, 27], the strings become "Fever, Cough" and "1,27,", the same format
        // SelectedValue reads back.
        MenuItemCompat.getActionView(nextItem).setOnClickListener(view -> {
            AppUtils.HideSoftKeyBoard(getDoctorInstaActivity());

            String symptomsValue = "";
            String symptomspositionListValue = "";

            Tracer.debug(TAG, "data:" + Arrays.toString(DATA));
            Tracer.debug(TAG, "Position List:" + positinlist + "" + positinlist.size());
            Tracer.debug("DATA.length::", "" + DATA.length);
            // Texts are collected only while some row is selected, so leftover text in DATA is
            // never saved with an empty position list. With nothing selected, both strings stay
            // empty and are still stored.
            if (positinlist.size() > 0) {
                for (int i = 0; i < DATA.length; i++) {
                    // Slots holding Java null or the "null" marker are skipped. The first text is
                    // added without a separator and each later one gets ", ".
                    if (DATA[i] != null && !DATA[i].equalsIgnoreCase("null") && DATA[i].length() > 0) {
                        if (symptomsValue.isEmpty()) {
                            symptomsValue = symptomsValue + DATA[i];
                        } else {
                            symptomsValue = symptomsValue + ", " + DATA[i];
                        }
                    }
                }
            }

            Tracer.debug("positinlist.size::", "" + positinlist.size());
            if (positinlist.size() > 0) {
                for (int i = 0; i < positinlist.size(); i++) {
                    if (positinlist.get(i) != null) {
                        // Each position is followed by a comma, including the last, so three picks
                        // give "1,27,40,".
                        symptomspositionListValue = symptomspositionListValue + positinlist.get(i) + ",";
                    }
                }
            }

            Tracer.debug("Database Stroe symptomsValue", symptomsValue);
            Tracer.debug("Database Stroe symptomspositionListValue", symptomspositionListValue);

            MoveToMedicalConditionFragment(symptomsValue, symptomspositionListValue);
        });

        // Labels the action from the loaded answer: "next" if it has text, "skip" if it is empty.
        updateMenuTitles(selectedAnswer);

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);

    }

    /**
     * Move to MedicalConditionFragmen
     *
     * @param symptomsValue         slected Data value
     * @param symptomsPositionValue slected Data position
     */
    public void MoveToMedicalConditionFragment(String symptomsValue, String symptomsPositionValue) {
        // Writes the two strings for the current schedule, then opens MedicalConditionFragment
        // with the same specialistId and ScheduleId. The question ids match those in onResume, so
        // what is saved here is what the next onResume loads.
        Tracer.info("MoveToMedicalConditionFragment symptomsValue", symptomsValue);
        Tracer.info("MoveToMedicalConditionFragment symptomsPositionValue", symptomsPositionValue);

        if (specialistId.equalsIgnoreCase("1")) {
            // Update versus create is decided by the text answer alone. The 702 position answer is
            // updated or created in the same branch, which keeps the pair in step.
            QuestionAnswer symptomsAns = mdb.AnswerofParticularQuestion(Integer.parseInt(ScheduleId), 6);
            if (symptomsAns != null) {
                String medcialConditionValue = symptomsAns.getAnswer();
                Tracer.debug(TAG, "medcail Symptoms Valuer" + medcialConditionValue);
                Tracer.debug(TAG, "Update answerValue" + symptomsValue);

                // Both rows are rewritten even when empty, so choosing skip clears any earlier
                // answer for this schedule.
                mdb.updateAnswerofParticularQuestion(Integer.parseInt(ScheduleId), 6, symptomsValue);
                mdb.updateAnswerofParticularQuestion(Integer.parseInt(ScheduleId), 702, symptomsPositionValue);
            } else {
                // First save for this schedule: both answers are created as new rows.
                QuestionAnswer createSymptomsAnswer = new QuestionAnswer(Integer.parseInt(ScheduleId), 6, symptomsValue);
                QuestionAnswer createSymptomsPositionAnswer = new QuestionAnswer(Integer.parseInt(ScheduleId), 702, symptomsPositionValue);
                Tracer.debug(TAG, "Create answerValue" + symptomsValue);
                Tracer.debug(TAG, "Create symptomspositionList" + symptomsPositionValue);
                mdb.createScheduleAnswer(createSymptomsAnswer);
                mdb.createScheduleAnswer(createSymptomsPositionAnswer);
            }
        } else if (specialistId.equalsIgnoreCase("2")) {
            QuestionAnswer symptomsAns = mdb.AnswerofParticularQuestion(Integer.parseInt(ScheduleId), 13);
            if (symptomsAns != null) {
                String medcialConditionValue = symptomsAns.getAnswer();
                mdb.updateAnswerofParticularQuestion(Integer.parseInt(ScheduleId), 13, symptomsValue);
                mdb.updateAnswerofParticularQuestion(Integer.parseInt(ScheduleId), 702, symptomsPositionValue);
            } else {
                QuestionAnswer createSymptomsAnswer = new QuestionAnswer(Integer.parseInt(ScheduleId), 13, symptomsValue);
                QuestionAnswer createSymptomsPositionAnswer = new QuestionAnswer(Integer.parseInt(ScheduleId), 702, symptomsPositionValue);
                mdb.createScheduleAnswer(createSymptomsAnswer);
                mdb.createScheduleAnswer(createSymptomsPositionAnswer);
            }
        } else if (specialistId.equalsIgnoreCase("3")) {
            QuestionAnswer symptomsAns = mdb.AnswerofParticularQuestion(Integer.parseInt(ScheduleId), 20);
            if (symptomsAns != null) {
                String medcialConditionValue = symptomsAns.getAnswer();
                mdb.updateAnswerofParticularQuestion(Integer.parseInt(ScheduleId), 20, symptomsValue);
                mdb.updateAnswerofParticularQuestion(Integer.parseInt(ScheduleId), 702, symptomsPositionValue);
            } else {
                QuestionAnswer createSymptomsAnswer = new QuestionAnswer(Integer.parseInt(ScheduleId), 20, symptomsValue);
                QuestionAnswer createSymptomsPositionAnswer = new QuestionAnswer(Integer.parseInt(ScheduleId), 702, symptomsPositionValue);
                mdb.createScheduleAnswer(createSymptomsAnswer);
                mdb.createScheduleAnswer(createSymptomsPositionAnswer);
            }
        } else if (specialistId.equalsIgnoreCase("4")) {
            QuestionAnswer symptomsAns = mdb.AnswerofParticularQuestion(Integer.parseInt(ScheduleId), 27);
            if (symptomsAns != null) {
                String medcialConditionValue = symptomsAns.getAnswer();
                mdb.updateAnswerofParticularQuestion(Integer.parseInt(ScheduleId), 27, symptomsValue);
                mdb.updateAnswerofParticularQuestion(Integer.parseInt(ScheduleId), 702, symptomsPositionValue);
            } else {
                QuestionAnswer createSymptomsAnswer = new QuestionAnswer(Integer.parseInt(ScheduleId), 27, symptomsValue);
                QuestionAnswer createSymptomsPositionAnswer = new QuestionAnswer(Integer.parseInt(ScheduleId), 702, symptomsPositionValue);
                mdb.createScheduleAnswer(createSymptomsAnswer);
                mdb.createScheduleAnswer(createSymptomsPositionAnswer);
            }
        } else {
            QuestionAnswer symptomsAns = mdb.AnswerofParticularQuestion(Integer.parseInt(ScheduleId), 6);
            if (symptomsAns != null) {
                String medcialConditionValue = symptomsAns.getAnswer();
                mdb.updateAnswerofParticularQuestion(Integer.parseInt(ScheduleId), 6, symptomsValue);
                mdb.updateAnswerofParticularQuestion(Integer.parseInt(ScheduleId), 702, symptomsPositionValue);
            } else {
                QuestionAnswer createSymptomsAnswer = new QuestionAnswer(Integer.parseInt(ScheduleId), 6, symptomsValue);
                QuestionAnswer createSymptomsPositionAnswer = new QuestionAnswer(Integer.parseInt(ScheduleId), 702, symptomsPositionValue);
                mdb.createScheduleAnswer(createSymptomsAnswer);
                mdb.createScheduleAnswer(createSymptomsPositionAnswer);
            }
        }
        // The next screen receives the same two keys that this fragment reads in onCreateView.
        Bundle data = new Bundle();
        data.putString("specialistId", specialistId);
        data.putString("ScheduleId", ScheduleId);
        // When the fragment is detached, no screen change happens, but the answers above are
        // already written.
        if (getDoctorInstaActivity() != null) {
            getDoctorInstaActivity().switchFragment(new MedicalConditionFragment(), true, data);
        }
    }

    /**
     * Update Menu Item Title
     */
    private void updateMenuTitles(String selectedAnswer) {
        // Only whether the argument is empty matters. onItemClick passes "next" or "" to match the
        // live selection, and onCreateOptionsMenu passes the stored answer.
        Tracer.info("updateMenuTitles", "updateMenuTitles");
        if (mMenu != null) {
            // The label sits in the custom action view set in onCreateOptionsMenu, so that view
            // must have been set before this lookup.
            View rlSecondAction = MenuItemCompat.getActionView(mMenu.findItem(R.id.action_next));
            TextView skipText = rlSecondAction.findViewById(R.id.skip);
            if (selectedAnswer.length() > 0) {
                skipText.setText(LocalManager.Companion.getConvertedString(getDoctorInstaActivity(), R.string.next));
            } else {
                skipText.setText(LocalManager.Companion.getConvertedString(getDoctorInstaActivity(), R.string.skip));
            }
        }
    }

    /**
     * Data For Medical Specaility
     */
    public void GetDataForMedical() {
		/* Add Header Position */
		HeaderPosition.add(8);
		// Medical list: seven sections with 8, 15, 7, 6, 11, 6 and 7 items, giving end indices 8,
		// 23, 30, 36, 47, 53 and 60. Adding or removing an item means shifting every later value
		// here.
		HeaderPosition.add(23);
		HeaderPosition.add(30);
		HeaderPosition.add(36);
		HeaderPosition.add(47);
		HeaderPosition.add(53);
		HeaderPosition.add(60);

		/* Add Header Name */
        HeaderName.add(LocalManager.Companion.getConvertedString(getDoctorInstaActivity(), R.string.header1_general_symptoms));
        // Header names must follow the same order as the end indices above, because
        // generateDataset pairs them by index.
        HeaderName.add(LocalManager.Companion.getConvertedString(getDoctorInstaActivity(), R.string.header2_head_neck));
        HeaderName.add(LocalManager.Companion.getConvertedString(getDoctorInstaActivity(), R.string.header3_chest));
        HeaderName.add(LocalManager.Companion.getConvertedString(getDoctorInstaActivity(), R.string.header4_gastro_intestinal));
        HeaderName.add(LocalManager.Companion.getConvertedString(getDoctorInstaActivity(), R.string.header5_genito_urinary));
        HeaderName.add(LocalManager.Companion.getConvertedString(getDoctorInstaActivity(), R.string.header6_musculo_skeletal));
        HeaderName.add(LocalManager.Companion.getConvertedString(getDoctorInstaActivity(), R.string.header7_skin));

		/* Add Item in Header */
        symptomItem.add(LocalManager.Companion.getConvertedString(getDoctorInstaActivity(), R.string.header1_general_symptoms_sub_item1_fever));
        // Items are listed section by section, and their order alone decides which header each
        // falls under. Here 60 items plus 7 headers give 67 rows.
        symptomItem.add(LocalManager.Companion.getConvertedString(getDoctorInstaActivity(), R.string.header1_general_symptoms_sub_item2_weight_loss_gain));
        symptomItem.add(LocalManager.Companion.getConvertedString(getDoctorInstaActivity(), R.string.header1_general_symptoms_sub_item3_difficulty_sleeping));
        symptomItem.add(LocalManager.Companion.getConvertedString(getDoctorInstaActivity(), R.string.header1_general_symptoms_sub_item4_loss_of_appetitle));
        symptomItem.add(LocalManager.Companion.getConvertedString(getDoctorInstaActivity(), R.string.header1_general_symptoms_sub_item5_mode_changes));
        symptomItem.add(LocalManager.Companion.getConvertedString(getDoctorInstaActivity(), R.string.header1_general_symptoms_sub_item6_fatique_weakness));
        symptomItem.add(LocalManager.Companion.getConvertedString(getDoctorInstaActivity(), R.string.header1_general_symptoms_sub_item7_forign_travel));
        symptomItem.add(LocalManager.Companion.getConvertedString(getDoctorInstaActivity(), R.string.header1_general_symptoms_sub_item8_hospitalized));

        symptomItem.add(LocalManager.Companion.getConvertedString(getDoctorInstaActivity(), R.string.header2_head_neck_sub_item1_headache));
        symptomItem.add(LocalManager.Companion.getConvertedString(getDoctorInstaActivity(), R.string.header2_head_neck_sub_item2_dizzy));
        symptomItem.add(LocalManager.Companion.getConvertedString(getDoctorInstaActivity(), R.string.header2_head_neck_sub_item3_vision_changes));
        symptomItem.add(LocalManager.Companion.getConvertedString(getDoctorInstaActivity(), R.string.header2_head_neck_sub_item4_hearing_loss));
        symptomItem.add(LocalManager.Companion.getConvertedString(getDoctorInstaActivity(), R.string.header2_head_neck_sub_item5_ear_drainage));
        symptomItem.add(LocalManager.Companion.getConvertedString(getDoctorInstaActivity(), R.string.header2_head_neck_sub_item6_nasal_discharge));
        symptomItem.add(LocalManager.Companion.getConvertedString(getDoctorInstaActivity(), R.string.header2_head_neck_sub_item4_hearing_loss));
        symptomItem.add(LocalManager.Companion.getConvertedString(getDoctorInstaActivity(), R.string.header2_head_neck_sub_item7_congestion));
        symptomItem.add(LocalManager.Companion.getConvertedString(getDoctorInstaActivity(), R.string.header2_head_neck_sub_item8_sore_throat));
        symptomItem.add(LocalManager.Companion.getConvertedString(getDoctorInstaActivity(), R.string.header2_head_neck_sub_item9_allergies));
        symptomItem.add(LocalManager.Companion.getConvertedString(getDoctorInstaActivity(), R.string.header2_head_neck_sub_item10_numbness));
        symptomItem.add(LocalManager.Companion.getConvertedString(getDoctorInstaActivity(), R.string.header2_head_neck_sub_item11_history_of_fainting));
        symptomItem.add(LocalManager.Companion.getConvertedString(getDoctorInstaActivity(), R.string.header2_head_neck_sub_item12_memory_loss));
        symptomItem.add(LocalManager.Companion.getConvertedString(getDoctorInstaActivity(), R.string.header2_head_neck_sub_item13_histroy_of_stoke));
        symptomItem.add(LocalManager.Companion.getConvertedString(getDoctorInstaActivity(), R.string.header2_head_neck_sub_item14_history_of_falls));

        symptomItem.add(LocalManager.Companion.getConvertedString(getDoctorInstaActivity(), R.string.header3_chest_sub_item1_chest_pressure));
        symptomItem.add(LocalManager.Companion.getConvertedString(getDoctorInstaActivity(), R.string.header3_chest_sub_item2_papitations));
        symptomItem.add(LocalManager.Companion.getConvertedString(getDoctorInstaActivity(), R.string.header3_chest_sub_item3_cough));
        symptomItem.add(LocalManager.Companion.getConvertedString(getDoctorInstaActivity(), R.string.header3_chest_sub_item4_sputum));
        symptomItem.add(LocalManager.Companion.getConvertedString(getDoctorInstaActivity(), R.string.header3_chest_sub_item5_shortness_of_breath));
        symptomItem.add(LocalManager.Companion.getConvertedString(getDoctorInstaActivity(), R.string.header3_chest_sub_item6_decreased_exercise));
        symptomItem.add(LocalManager.Companion.getConvertedString(getDoctorInstaActivity(), R.string.header3_chest_sub_item7_history_of_smoking));

        symptomItem.add(LocalManager.Companion.getConvertedString(getDoctorInstaActivity(), R.string.header4_gastro_intestinal_sub_item1_nausea));
        symptomItem.add(LocalManager.Companion.getConvertedString(getDoctorInstaActivity(), R.string.header4_gastro_intestinal_sub_item2_difficulty));
        symptomItem.add(LocalManager.Companion.getConvertedString(getDoctorInstaActivity(), R.string.header4_gastro_intestinal_sub_item3_heartburn));
        symptomItem.add(LocalManager.Companion.getConvertedString(getDoctorInstaActivity(), R.string.header4_gastro_intestinal_sub_item4_diarrhea));
        symptomItem.add(LocalManager.Companion.getConvertedString(getDoctorInstaActivity(), R.string.header4_gastro_intestinal_sub_item5_constipation));
        symptomItem.add(LocalManager.Companion.getConvertedString(getDoctorInstaActivity(), R.string.header4_gastro_intestinal_sub_item6_abdominal_pain));

        symptomItem.add(LocalManager.Companion.getConvertedString(getDoctorInstaActivity(), R.string.header5_genito_urinary_sub_item1_pain_in_sides));
        symptomItem.add(LocalManager.Companion.getConvertedString(getDoctorInstaActivity(), R.string.header5_genito_urinary_sub_item2_discomfort));
        symptomItem.add(LocalManager.Companion.getConvertedString(getDoctorInstaActivity(), R.string.header5_genito_urinary_sub_item3_blood_in_urine));
        symptomItem.add(LocalManager.Companion.getConvertedString(getDoctorInstaActivity(), R.string.header5_genito_urinary_sub_item4_frequent_urination));
        symptomItem.add(LocalManager.Companion.getConvertedString(getDoctorInstaActivity(), R.string.header5_genito_urinary_sub_item5_history_of_sexual));
        symptomItem.add(LocalManager.Companion.getConvertedString(getDoctorInstaActivity(), R.string.header5_genito_urinary_sub_item6_irregular_periods));
        symptomItem.add(LocalManager.Companion.getConvertedString(getDoctorInstaActivity(), R.string.header5_genito_urinary_sub_item7_vaginal_bleeding));
        symptomItem.add(LocalManager.Companion.getConvertedString(getDoctorInstaActivity(), R.string.header5_genito_urinary_sub_item8_vaginal_discharge));
        symptomItem.add(LocalManager.Companion.getConvertedString(getDoctorInstaActivity(), R.string.header5_genito_urinary_sub_item9_penile_discharging));
        symptomItem.add(LocalManager.Companion.getConvertedString(getDoctorInstaActivity(), R.string.header5_genito_urinary_sub_item10_testicular_swelling));
        symptomItem.add(LocalManager.Companion.getConvertedString(getDoctorInstaActivity(), R.string.header5_genito_urinary_sub_item11_testiclar_pain));

        symptomItem.add(LocalManager.Companion.getConvertedString(getDoctorInstaActivity(), R.string.header6_musculo_skeletal_sub_item1_pain_muscle_pain));
        symptomItem.add(LocalManager.Companion.getConvertedString(getDoctorInstaActivity(), R.string.header6_musculo_skeletal_sub_item2_limited_motion));
        symptomItem.add(LocalManager.Companion.getConvertedString(getDoctorInstaActivity(), R.string.header6_musculo_skeletal_sub_item3_muscle_weakness));
        symptomItem.add(LocalManager.Companion.getConvertedString(getDoctorInstaActivity(), R.string.header6_musculo_skeletal_sub_item4_back_pain));
        symptomItem.add(LocalManager.Companion.getConvertedString(getDoctorInstaActivity(), R.string.header6_musculo_skeletal_sub_item5_swelling));
        symptomItem.add(LocalManager.Companion.getConvertedString(getDoctorInstaActivity(), R.string.header6_musculo_skeletal_sub_item6_joint_replacement));

        symptomItem.add(LocalManager.Companion.getConvertedString(getDoctorInstaActivity(), R.string.header7_skin_sub_item1_bleeding));
        symptomItem.add(LocalManager.Companion.getConvertedString(getDoctorInstaActivity(), R.string.header7_skin_sub_item2_itching));
        symptomItem.add(LocalManager.Companion.getConvertedString(getDoctorInstaActivity(), R.string.header7_skin_sub_item3_swelling));
        symptomItem.add(LocalManager.Companion.getConvertedString(getDoctorInstaActivity(), R.string.header7_skin_sub_item4_skin_rashes));
        symptomItem.add(LocalManager.Companion.getConvertedString(getDoctorInstaActivity(), R.string.header7_skin_sub_item5_bruising));
        symptomItem.add(LocalManager.Companion.getConvertedString(getDoctorInstaActivity(), R.string.header7_skin_sub_item6_sores));
        symptomItem.add(LocalManager.Companion.getConvertedString(getDoctorInstaActivity(), R.string.header8_skin_sub_item7_bites));

        // The adapter reads the three lists in its constructor, so it must be created only after
        // they are filled.
        adp = new SymptomsAdapter(getDoctorInstaActivity(),
                android.R.layout.simple_list_item_1, android.R.id.text1);
        mListview.setAdapter(adp);

    }

    /**
     * Data For DietNutrition Specaility
     */
    public void GetDataForDietNutrition() {

		/* Set Header Position */
		HeaderPosition.add(9);

		/* Set Header Name */
        HeaderName.add(LocalManager.Companion.getConvertedString(getDoctorInstaActivity(), R.string.header1_diet_nutrition_general_symptoms));

        // One section of nine items, so the single end index is 9. The list has 10 rows, with the
        // header at row 0.
        symptomItem.add(LocalManager.Companion.getConvertedString(getDoctorInstaActivity(), R.string.header1_diet_nutrition_general_symptoms_sub_item1_eating_disorder));
        symptomItem.add(LocalManager.Companion.getConvertedString(getDoctorInstaActivity(), R.string.header1_diet_nutrition_general_symptoms_sub_item2_easily_breathless));
        symptomItem.add(LocalManager.Companion.getConvertedString(getDoctorInstaActivity(), R.string.header1_diet_nutrition_general_symptoms_sub_item3_increased_sweating));
        symptomItem.add(LocalManager.Companion.getConvertedString(getDoctorInstaActivity(), R.string.header1_diet_nutrition_general_symptoms_sub_item4_snoring));
        symptomItem.add(LocalManager.Companion.getConvertedString(getDoctorInstaActivity(), R.string.header1_diet_nutrition_general_symptoms_sub_item5_feeling_tired));
        symptomItem.add(LocalManager.Companion.getConvertedString(getDoctorInstaActivity(), R.string.header1_diet_nutrition_general_symptoms_sub_item6_sad));
        symptomItem.add(LocalManager.Companion.getConvertedString(getDoctorInstaActivity(), R.string.header1_diet_nutrition_general_symptoms_sub_item7_back_joint_pains));
        symptomItem.add(LocalManager.Companion.getConvertedString(getDoctorInstaActivity(), R.string.header1_diet_nutrition_general_symptoms_sub_item8_self_esteem));
        symptomItem.add(LocalManager.Companion.getConvertedString(getDoctorInstaActivity(), R.string.header1_diet_nutrition_general_symptoms_sub_item9_trouble_sleeping));

        // Created after the lists are filled, as the constructor reads them at once.
        adp = new SymptomsAdapter(getDoctorInstaActivity(),
                android.R.layout.simple_list_item_1, android.R.id.text1);
        mListview.setAdapter(adp);

    }

    /**
     * Data For Psychology Specaility
     */
    public void GetDataForPsychology() {

        /* Set Header Position */
        HeaderPosition.add(8);
        // Three sections of 8, 5 and 4 items give end indices 8, 13 and 17. That makes 20 rows,
        // with headers at rows 0, 9 and 15.
        HeaderPosition.add(13);
        HeaderPosition.add(17);

        /* Set Header Name */
        HeaderName.add(LocalManager.Companion.getConvertedString(getDoctorInstaActivity(), R.string.header1_psychology_general_symptoms));
        HeaderName.add(LocalManager.Companion.getConvertedString(getDoctorInstaActivity(), R.string.header2_psychology_relationship_issue));
        HeaderName.add(LocalManager.Companion.getConvertedString(getDoctorInstaActivity(), R.string.header3_psychology_habit_changes));

        /* Add Item in Header */
        symptomItem.add(LocalManager.Companion.getConvertedString(getDoctorInstaActivity(), R.string.header1_psychology_general_symptoms_sub_item1_anxiety_stress));
        symptomItem.add(LocalManager.Companion.getConvertedString(getDoctorInstaActivity(), R.string.header1_psychology_general_symptoms_sub_item2_feeling_lonely));
        symptomItem.add(LocalManager.Companion.getConvertedString(getDoctorInstaActivity(), R.string.header1_psychology_general_symptoms_sub_item3_life_transition));
        symptomItem.add(LocalManager.Companion.getConvertedString(getDoctorInstaActivity(), R.string.header1_psychology_general_symptoms_sub_item4_agitation));
        symptomItem.add(LocalManager.Companion.getConvertedString(getDoctorInstaActivity(), R.string.header1_psychology_general_symptoms_sub_item5_guilt_or_grief));
        symptomItem.add(LocalManager.Companion.getConvertedString(getDoctorInstaActivity(), R.string.header1_psychology_general_symptoms_sub_item6_trouble_sleeping));
        symptomItem.add(LocalManager.Companion.getConvertedString(getDoctorInstaActivity(), R.string.header1_psychology_general_symptoms_sub_item7_anger_management));
        symptomItem.add(LocalManager.Companion.getConvertedString(getDoctorInstaActivity(), R.string.header1_psychology_general_symptoms_sub_item8_improve_mental));

        symptomItem.add(LocalManager.Companion.getConvertedString(getDoctorInstaActivity(), R.string.header2_psychology_relationship_issue_sub_item1_with_partner));
        symptomItem.add(LocalManager.Companion.getConvertedString(getDoctorInstaActivity(), R.string.header2_psychology_relationship_issue_sub_item2_with_family));
        symptomItem.add(LocalManager.Companion.getConvertedString(getDoctorInstaActivity(), R.string.header2_psychology_relationship_issue_sub_item3_with_friends));
        symptomItem.add(LocalManager.Companion.getConvertedString(getDoctorInstaActivity(), R.string.header2_psychology_relationship_issue_sub_item4_sexual_issues));
        symptomItem.add(LocalManager.Companion.getConvertedString(getDoctorInstaActivity(), R.string.header2_psychology_relationship_issue_sub_item5_other));

        symptomItem.add(LocalManager.Companion.getConvertedString(getDoctorInstaActivity(), R.string.header3_psychology_habit_changes_item1_smoking));
        symptomItem.add(LocalManager.Companion.getConvertedString(getDoctorInstaActivity(), R.string.header3_psychology_habit_changes_item2_alcohol));
        symptomItem.add(LocalManager.Companion.getConvertedString(getDoctorInstaActivity(), R.string.header3_psychology_habit_changes_item3_diet));
        symptomItem.add(LocalManager.Companion.getConvertedString(getDoctorInstaActivity(), R.string.header3_psychology_habit_changes_item4_body_image));

        // Created last, since the constructor flattens the lists filled above.
        adp = new SymptomsAdapter(getDoctorInstaActivity(),
                android.R.layout.simple_list_item_1, android.R.id.text1);
        mListview.setAdapter(adp);
    }

    /** --- All onClick Listener --- */

    @Override
    public void onClick(View v) {

    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        // Returning true lets an action mode start; no menu items are added to it.
        return true;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        // false: the action-mode menu is left unchanged.
        return false;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        // false: action-mode items are not handled here.
        return false;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
    }

    @Override
    public void onItemClick(AdapterView<?> view, View viewClick, int position, long id) {
        // Taps on item rows toggle their selection. Taps on header rows change nothing but still
        // refresh the menu label.
        TextView tv = viewClick.findViewById(android.R.id.text1);

        // The item's text is what gets stored in or removed from DATA.
        Item myObject = (Item) mListview.getAdapter().getItem(position);

        if (!headerCheck.contains(position)) {

            try {
                // If pos[position] equals the position, the row is unselected and this tap selects
                // it. Any other value (100) means it is selected, and the tap clears it.
                int setnegativeposition = pos[position];


                if (position == setnegativeposition) {
                    viewClick.setBackgroundResource(R.color.red_color);
                    tv.setTextColor(Color.WHITE);
                    // Marks the row selected, so the next tap on it takes the deselect branch.
                    pos[position] = 100;

                    if (positinlist.contains(-1)) {
                        positinlist.set(position, position);
                    } else {
                        // If the row is already in positinlist while pos still reads unselected,
                        // the tap undoes the selection instead of adding the row twice.
                        if (positinlist.contains(position)) {

                            Tracer.debug("allready added", "" + position);

                            for (int i = 0; i < DATA.length; i++) {
                                // Only the first slot with the same text is cleared. Matching
                                // ignores case.
                                if (myObject.text.equalsIgnoreCase(DATA[i])) {
                                    DATA[i] = "null";
                                    break;
                                }
                            }

                            viewClick.setBackgroundColor(Color.TRANSPARENT);
                            tv.setTextColor(getResources().getColor(R.color.grey_color));
                            pos[position] = position;

                            Tracer.error("remove positionlist ++", "" + position);
                            if (positinlist.contains(position)) {
                                // Integer.valueOf makes remove drop the value itself, not the
                                // element at that index.
                                positinlist.remove(Integer.valueOf(position));
                            }

                            Tracer.error("positionlist else", "" + positinlist);
                        } else {
                            // Adds the row and puts its text in the first free "null" slot. DATA
                            // has one slot per row, so a free slot exists until every row is
                            // selected.
                            positinlist.add(position);
                            Tracer.error("positionlist if", "" + positinlist);

                            for (int i = 0; i < DATA.length; i++) {
                                if (DATA[i].equalsIgnoreCase("null")) {
                                    DATA[i] = myObject.text;
                                    break;
                                }
                            }
                        }
                    }
                } else {

                    // Unlike the branch above, this clears every slot holding this text, so two
                    // rows with the same text both lose it.
                    for (int i = 0; i < DATA.length; i++) {
                        if (myObject.text.equalsIgnoreCase(DATA[i])) {
                            DATA[i] = "null";
                        }
                    }

                    viewClick.setBackgroundColor(Color.TRANSPARENT);
                    tv.setTextColor(getResources().getColor(R.color.grey_color));
                    // Back to the unselected marker, so the next tap selects the row again.
                    pos[position] = position;

                    Tracer.error("remove positionlist ++", "" + position);
                    if (positinlist.contains(position)) {
                        positinlist.remove(Integer.valueOf(position));
                    }

                    Tracer.error("positionlist else", "" + positinlist);
                }
            } catch (Exception e) {
                Tracer.debug("Exceptio Symptoms", "" + e.toString());
            }
        }

        // The label tracks the live selection: "next" while anything is picked, "skip" when
        // nothing is.
        if (positinlist.size() > 0) {
            updateMenuTitles("next");
        } else {
            updateMenuTitles("");
        }


    }


    /**
     * Adapter for the pinned-section list of symptoms grouped under their headers.
     */
    class SymptomsAdapter extends ArrayAdapter<Item> implements
            PinnedSectionListView.PinnedSectionListAdapter {
        /**
         * Rows flipped through toggleSection. Only true entries are kept, and getView does not
         * read it.
         */
        SparseBooleanArray sparseBooleanArray = new SparseBooleanArray();


        public SymptomsAdapter(Context context, int resource,
                               int textViewResourceId) {
            // ArrayAdapter fills android.R.id.text1 with each Item's toString, which is the item
            // text.
            super(context, resource, textViewResourceId);
            // Builds all rows in the constructor from the fragment's three lists. As a side effect
            // it reallocates DATA and pos and appends to headerCheck.
            generateDataset(HeaderPosition, HeaderName, symptomItem);
        }

        /**
         * Set All Header Item in Position and Item
         *
         * @param arr  index in the item list where each header's items end
         * @param name header names
         * @param num  symptom item names
         */
        private void generateDataset(ArrayList<Integer> arr,
                                     ArrayList<String> name, ArrayList<String> num) {
            // Flattens the sections into one row list, with each header followed by its items, so
            // section s's header sits at row (items before s) + s. It also sizes DATA and pos to
            // the row count and records header rows in headerCheck.
            tempPosition = new ArrayList<Integer>(num.size());
            // Sized to rows rather than items and filled with Java nulls; onResume replaces them
            // with "null".
            DATA = new String[num.size() + name.size()];
            for (int section = 0, p = 0; section < name.size(); section++) {

                if (section == 0) {
                    // The first section records 0. Later sections record p + 1, where p has
                    // reached the previous section's end index.
                    tempPosition.add(section);
                } else {
                    tempPosition.add(p + 1);
                }

                int c = arr.get(section);
                // One -1 for each item of the section; p ends at this section's end index.
                for (int j = p; j < c; j++, p++) {
                    tempPosition.add(-1);
                }
            }
            // One marker per row, header rows included, so it can be indexed by list position.
            pos = new Integer[num.size() + name.size()];
            // i counts the items placed so far and p counts the rows emitted. For the medical
            // list, section 2 starts with i = 23 and p = 25.
            for (int section = 0, p = 0, i = 0; section < HeaderName.size(); section++) {

                String sectionName = HeaderName.get(section);
                Item item = new Item(Item.SECTION, sectionName);
                item.sectionPosition = section;
                // The header takes row p, and p moves on to its first item.
                item.listPosition = p++;
                onSectionAdded(item, section);
                add(item);
                int c = arr.get(section);

                // Replaced only while empty. The argument is a capacity, so the new list is still
                // empty. A non-empty list, such as one kept when the view is rebuilt, survives.
                if (positinlist.size() == 0) {
                    positinlist = new ArrayList<Integer>(num.size() + name.size());
                }

                // Reset to the identity on every section pass, which marks every row unselected.
                for (int a = 0; a < pos.length; a++) {
                    pos[a] = a;
                }

                // Items before this section plus headers before it equals the header's row. In the
                // medical list, section 1 gives 8 + 1 = 9.
                int a = i + section;
                headerCheck.add(a);

                // Items from i up to this section's end index c become rows. i finishes at c,
                // ready for the next section.
                for (int j = i; j < c; j++, i++) {
                    String itemName = num.get(j);
                    Item itemData = new Item(Item.ITEM, itemName);
                    itemData.sectionPosition = section;
                    itemData.listPosition = p;
                    add(itemData);
                    p++;
                }
            }
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recomputes colour and pos for every row it draws from positinlist, so recycled views
            // never keep another row's highlight and pos matches the screen.
            TextView tv = (TextView) super.getView(position, convertView, parent);
            tv.setTextColor(parent.getResources().getColor(R.color.grey_color));
            // The tag holds the row position as a string.
            tv.setTag("" + position);

            Item itemData = this.getItem(position);
            // Header rows get the band colour with white text.
            if (itemData.type == Item.SECTION) {
                tv.setBackgroundColor(parent.getResources().getColor(R.color.bandcolor));
                tv.setTextColor(Color.WHITE);
            }

            // A selected row turns red with white text and gets the selected marker 100.
            if (positinlist.contains(position)) {
                pos[position] = 100;
                tv.setBackgroundResource(R.color.red_color);
                tv.setTextColor(Color.WHITE);
            } else {
                // Header rows keep their band styling; only item rows are reset to transparent and
                // grey.
                if (itemData.type != Item.SECTION) {
                    pos[position] = position;
                    tv.setBackgroundColor(Color.TRANSPARENT);
                    tv.setTextColor(parent.getResources().getColor(
                            R.color.grey_color));
                }

            }
            return tv;
        }

        @Override
        public int getViewTypeCount() {
            // Two view types, ITEM (0) and SECTION (1), which getItemViewType returns directly.
            // Any new type value must stay below this count.
            return 2;
        }

        protected void onSectionAdded(Item section, int sectionPosition) {
        }

        @Override
        public int getItemViewType(int position) {
            return getItem(position).type;
        }

        @Override
        public boolean isItemViewTypePinned(int viewType) {
            // Header rows are reported as the pinned view type for PinnedSectionListAdapter.
            return viewType == Item.SECTION;
        }

        public void toggleSection(int position) {
            // Flips the stored flag for the row; a missing entry counts as false.
            selectView(position, !sparseBooleanArray.get(position));
        }

        public void selectView(int position, boolean value) {
            // False entries are deleted rather than stored, so get falls back to its default false
            // for them.
            if (value)
                sparseBooleanArray.put(position, value);
            else
                sparseBooleanArray.delete(position);
            // Redraws the list, which re-runs getView for the rows on screen.
            notifyDataSetChanged();
        }

        public void removeSelection() {
            // A new empty array drops every flag at once before the redraw.
            sparseBooleanArray = new SparseBooleanArray();
            notifyDataSetChanged();
        }

    }

    /**
     * Class for Item which is used as an item in list view
     */
    class Item {
        /**
         * Row kinds. The values double as view-type indices, so they must stay 0 and 1 to fit
         * getViewTypeCount.
         */
        public static final int ITEM = 0;
        public static final int SECTION = 1;

        public final int type;
        public final String text;

        /**
         * Set by generateDataset to the owning section's index and to the row's index in the
         * flattened list.
         */
        public int sectionPosition;
        public int listPosition;

        public Item(int type, String text) {
            this.type = type;
            this.text = text;
        }

        @Override
        public String toString() {
            // ArrayAdapter shows this text in the row, and onItemClick matches DATA against it.
            return text;
        }
    }

    @Override
    public void onItemCheckedStateChanged(ActionMode mode, int position,
                                          long id, boolean checked) {
        // Each change of a row's checked state flips that row in the sparse array held by the adp
        // field, which redraws the list.
        final int checkedCount = mListview.getCheckedItemCount();
        adp.toggleSection(position);
    }

}
