/*
 * Shows one questionnaire screen that asks how often, over the last two weeks, the user had
 * certain thoughts, with four frequency options. On creation it reads the schedule from its
 * arguments, looks up any stored answer for question 54 in the local database and highlights it.
 * Tapping an option card, or the toolbar action, saves the answer locally and at once sends every
 * stored answer for the schedule, except questions 702 and 703, to the server. On success the
 * local answers are deleted and the appointment detail screen opens; on failure an error dialog
 * appears, which offers logout for code 412.
 */
package com.main.drinsta.ui.appointment_question.psychologyquestion.exercise2series;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.view.MenuItemCompat;

import com.main.drinsta.DoctorInstaApplication;
import com.main.drinsta.R;
import com.main.drinsta.data.datamanager.AppUtils;
import com.main.drinsta.data.datamanager.Tracer;
import com.main.drinsta.data.model.QuestionAnswer;
import com.main.drinsta.data.network.contoller.FillQuestionController;
import com.main.drinsta.data.network.contoller.FillQuestionDataHelper;
import com.main.drinsta.data.network.listeners.DialogListener;
import com.main.drinsta.data.network.listeners.OnFillQuestionListener;
import com.main.drinsta.ui.DoctorInstaFragment;
import com.main.drinsta.ui.upcoming_appointment.UpcomingAppointmentDetailFragment;
import com.main.drinsta.utils.LocalManager;
import com.main.drinsta.utils.helpers.CustomToast;
import com.main.drinsta.utils.helpers.DatabaseHelper;
import com.main.drinsta.utils.helpers.DialogHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The type Exercise 2 i fragment.
 */




public class Exercise2IFragment extends DoctorInstaFragment implements DialogListener, View.OnClickListener, OnFillQuestionListener{
  private static final String TAG = "DoctorInsta." + Exercise2IFragment.class.getSimpleName();
  /**
   * Static, so all instances share one value and it outlives each instance; it is parsed to an int
   * every time the database or controller is used.
   */
  private static String ScheduleId = "";
  private LinearLayout coordinatorLayout;
  private Toolbar toolbar;
  private ImageView iv_not_at_all, iv_sevral_days, iv_more_than_half, iv_nearly_every_day;
  private TextView tv_not_at_all, tv_sevral_days, tv_more_than_half, tv_nearly_every_day, tv_over_the_last_two_week, tv_thought_that;
  private CardView cv_not_at_all, cv_sevral_days, cv_more_than_half, cv_nearly_every_day;
  View view;

  DatabaseHelper mdb;

  /**
   * Request payload, rebuilt from the database on every submit.
   */
  ArrayList<FillQuestionDataHelper> fillQuestionDataHelpers = new ArrayList<>();

  private String specialistId = "";
  /**
   * Holds the displayed label text of the chosen option, not an index. It stays empty until an
   * answer is restored or tapped, and the toolbar action submits whatever it holds.
   */
  private String selectedAnswer="";
  private boolean psycholgyPositiveClick = false;

  /**
   * Instantiates a new Exercise 2 i fragment.
   */
  public Exercise2IFragment() {
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Without this, onCreateOptionsMenu is never called and the submit action would not appear.
    setHasOptionsMenu(true);
  }

  /**
   * Reuses the exercise 1A layout and replaces its texts with this exercise's title, question and
   * option labels.
   */
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {
    // Inflate the layout for this fragment
    view = inflater.inflate(R.layout.fragment_exercise1_a, container, false);
    AppUtils.HideSoftKeyBoard(getActivity());
    mdb = getDoctorInstaActivity().getDatabaseHelper();
    if (getArguments() != null) {
      // Missing keys fall back to "0", so the later Integer.parseInt calls get a number.
      specialistId = getArguments().getString("specialistId", "0");
      ScheduleId = getArguments().getString("ScheduleId", "0");

    }
    tv_over_the_last_two_week = view.findViewById(R.id.tv_fragment_exercise1A_over_last_two_week_title);
    tv_thought_that = view.findViewById(R.id.tv_fragment_exercise1A_feeling_nervous_title);
    // Overwrites the layout's own question text with this screen's question.
    tv_thought_that.setText(LocalManager.Companion.getConvertedString(getDoctorInstaActivity(), R.string.thoughts_that_you_title));
    tv_not_at_all = view.findViewById(R.id.tv_fragment_exercise1A_not_at_all);
    tv_sevral_days = view.findViewById(R.id.tv_fragment_exercise1A_several_days);
    tv_more_than_half = view.findViewById(R.id.tv_exercise1A_more_than_half_days);
    tv_nearly_every_day = view.findViewById(R.id.tv_fragment_exercise1A_nearly_every_day);

    iv_not_at_all = view.findViewById(R.id.iv_fragment_exercise1A_not_at_all);
    iv_sevral_days = view.findViewById(R.id.iv_fragment_exercise1A_several_days);
    iv_more_than_half = view.findViewById(R.id.iv_exercise1A_more_than_half_days);
    iv_nearly_every_day = view.findViewById(R.id.iv_fragment_exercise1A_nearly_every_day);

    cv_not_at_all = view.findViewById(R.id.cv_fragment_exercise1A_not_at_all);
    cv_sevral_days = view.findViewById(R.id.cv_fragment_exercise1A_several_days);
    cv_more_than_half = view.findViewById(R.id.cv_fragment_exercise1A_more_than_half_days);
    cv_nearly_every_day = view.findViewById(R.id.cv_fragment_exercise1A_nearly_every_day);

    // Initializing toolbar
    toolbar = view.findViewById(R.id.toolbar_fragment_exercise1A);
    ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
    ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    TextView tvTitle = toolbar.findViewById(R.id.toolbar_title_fragment_exercise1A);
    tvTitle.setText(LocalManager.Companion.getConvertedString(getDoctorInstaActivity(), R.string.exercise_2I_toolbar));
    tv_over_the_last_two_week.setText(LocalManager.Companion.getConvertedString(getDoctorInstaActivity(), R.string.over_the_last_2_week_title));
    tv_not_at_all.setText(LocalManager.Companion.getConvertedString(getDoctorInstaActivity(), R.string.not_at_all));
    tv_sevral_days.setText(LocalManager.Companion.getConvertedString(getDoctorInstaActivity(), R.string.several_days));
    tv_more_than_half.setText(LocalManager.Companion.getConvertedString(getDoctorInstaActivity(), R.string.more_than_half_days));
    tv_nearly_every_day.setText(LocalManager.Companion.getConvertedString(getDoctorInstaActivity(), R.string.nearly_every_day));


    tvTitle.setTypeface(DoctorInstaApplication.getTypeface(getActivity()), Typeface.BOLD);
    toolbar.setNavigationOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        getFragmentManager().popBackStack();
      }
    });

    tv_over_the_last_two_week.setTypeface(DoctorInstaApplication.getTypeface(getActivity()));
    tv_thought_that.setTypeface(DoctorInstaApplication.getTypeface(getActivity()), Typeface.BOLD);
    tv_not_at_all.setTypeface(DoctorInstaApplication.getTypeface(getActivity()));
    tv_sevral_days.setTypeface(DoctorInstaApplication.getTypeface(getActivity()));
    tv_more_than_half.setTypeface(DoctorInstaApplication.getTypeface(getActivity()));
    tv_nearly_every_day.setTypeface(DoctorInstaApplication.getTypeface(getActivity()));

    cv_not_at_all.setOnClickListener(this);
    cv_sevral_days.setOnClickListener(this);
    cv_more_than_half.setOnClickListener(this);
    cv_nearly_every_day.setOnClickListener(this);


    // Question id 54 is fixed for this screen. The lookup must run after the option labels are set
    // above, because SelectedItem matches against the text views' current text.
    QuestionAnswer  questionAnswer=   mdb.AnswerofParticularQuestion(Integer.parseInt(ScheduleId), 54);

    if (questionAnswer!=null){

      selectedAnswer=  questionAnswer.getAnswer();

      SelectedItem(questionAnswer.getAnswer());
    }



    return view;
  }



  /**
   * Highlights the option whose text matches the given answer
   * and shows a checked icon on it.
   */
  public void SelectedItem(String selected) {

    // Matching is case-insensitive against the localized labels now on screen, so an answer stored
    // under another language matches nothing and no card is highlighted. The method only sets a
    // highlight and never resets the other cards.
    if (selected.equalsIgnoreCase(tv_not_at_all.getText().toString())) {
      cv_not_at_all.setBackgroundColor(getResources().getColor(R.color.red_color));
      iv_not_at_all.setImageResource(R.drawable.ic_right_red_24dp);
    } else if (selected.equalsIgnoreCase(tv_sevral_days.getText().toString())) {
      cv_sevral_days.setBackgroundColor(getResources().getColor(R.color.red_color));
      iv_sevral_days.setImageResource(R.drawable.ic_right_red_24dp);
    } else if (selected.equalsIgnoreCase(tv_more_than_half.getText().toString())) {
      cv_more_than_half.setBackgroundColor(getResources().getColor(R.color.red_color));
      iv_more_than_half.setImageResource(R.drawable.ic_right_red_24dp);
    } else if (selected.equalsIgnoreCase(tv_nearly_every_day.getText().toString())) {
      cv_nearly_every_day.setBackgroundColor(getResources().getColor(R.color.red_color));
      iv_nearly_every_day.setImageResource(R.drawable.ic_right_red_24dp);
    }
  }

  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

// Inflate the menu; this adds items to the action bar if it is present.
    inflater.inflate(R.menu.main, menu);

    // Kept so updateMenuTitles can reach the custom action view later.
    this.mMenu = menu;

    MenuItem messageItem = menu.findItem(R.id.action_message);
    messageItem.setVisible(false);

    MenuItem notificationitem = menu.findItem(R.id.action_notification);
    notificationitem.setVisible(false);


    MenuItem nextItem = menu.findItem(R.id.action_next);
    // With a custom action view, taps go to the view itself rather than to onOptionsItemSelected,
    // so the click listener below is set on the view.
    MenuItemCompat.setActionView(nextItem, R.layout.next_skip_layout);
    nextItem.setVisible(true);
    View view = MenuItemCompat.getActionView(nextItem);
    view.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Submits the current selection, which is an empty string if nothing was restored or
        // tapped.
        StoreValueInDatabase(selectedAnswer);

      }
    });

    // The argument is not used; the action label is always set to the localized "submit" text.
    updateMenuTitles(selectedAnswer);
    super.onCreateOptionsMenu(menu, inflater);


  }

  @Override
  public void onPrepareOptionsMenu(Menu menu) {
    super.onPrepareOptionsMenu(menu);
  }

  public void StoreValueInDatabase(String answerValue) {
    // Updating the field first keeps the toolbar submit in step with the last tapped card.
    selectedAnswer = answerValue;

    // check if already exist
    QuestionAnswer scheduleAnswer = mdb.AnswerofParticularQuestion(Integer.parseInt(ScheduleId), 54);

    // Update-or-insert keeps a single row per schedule and question, so tapping twice replaces the
    // earlier answer instead of adding another one.
    if (scheduleAnswer != null) {
      mdb.updateAnswerofParticularQuestion(Integer.parseInt(ScheduleId), 54, answerValue);
      mdb.AnswerofParticularQuestion(Integer.parseInt(ScheduleId), 54);
    } else {
      QuestionAnswer mSpecialitys = new QuestionAnswer(Integer.parseInt(ScheduleId), 54, answerValue);
      mdb.createScheduleAnswer(mSpecialitys);
    }

    // Every store triggers a network submit immediately, so one tap both saves and sends.
    FillQuestionwebservice();
  }


  private Menu mMenu;

  /**
   * Update menu title.
   *
   * @param title the title
   */
  private void updateMenuTitles(String title) {

    if (mMenu != null) {
      MenuItem skipMenuItem = mMenu.findItem(R.id.action_next);

      View actionView = MenuItemCompat.getActionView(skipMenuItem);

      // The view with id skip comes from next_skip_layout, which was attached as the action view
      // in onCreateOptionsMenu.
      TextView skip = actionView.findViewById(R.id.skip);
      skip.setText(LocalManager.Companion.getConvertedString(getDoctorInstaActivity(), R.string.submit));

    }

  }

  /**
   * Sends all stored answers of the schedule, except questions 702 and 703, to the server.
   */
  public void FillQuestionwebservice() {

    Tracer.debug(TAG, "Get QuestionAnswer:Getting All QuestionAnswer");

    // Returns all answers stored for this schedule, including those from other question screens,
    // not just question 54.
    List<QuestionAnswer> schedule = mdb.getAllAnswerParticularScheduleId(Integer.parseInt(ScheduleId));
    // Cleared first so repeated submits do not send the same entries twice.
    fillQuestionDataHelpers.clear();


    for (QuestionAnswer sc : schedule) {
      // Answers to 702 and 703 are only logged and left out of the payload; every other answer is
      // added.
      if (sc.getQuestionId() == 702 ||sc.getQuestionId() == 703) {
        Tracer.debug(TAG, "Schedule ID sid:" +  sc.getScheduleId());
        Tracer.debug(TAG, "QuestionAnswer qid :" +  sc.getQuestionId());
        Tracer.debug(TAG, "QuestionAnswer Answer:" + sc.getAnswer());

      }
      else
      {
        Tracer.debug(TAG, "Schedule ID sid:" +  sc.getScheduleId());
        Tracer.debug(TAG, "QuestionAnswer qid :" +  sc.getQuestionId());
        Tracer.debug(TAG, "QuestionAnswer Answer:" + sc.getAnswer());

        // Each entry pairs the question id as a decimal string with the stored answer text; for
        // example question 54 with "Several days" becomes ("54", "Several days").
        FillQuestionDataHelper fillQuestionDataHelper = new FillQuestionDataHelper(Integer.toString(sc.getQuestionId()), sc.getAnswer());
        fillQuestionDataHelpers.add(fillQuestionDataHelper);
      }



    }

    Tracer.debug(TAG, "Get schedule:Getting All schedule");


    FillQuestionController fillQuestionController = new FillQuestionController(getActivity(), this);
    // The outcome comes back through this fragment's onFillQuestionSuccessful or
    // onFillQuestionFailed callbacks.
    fillQuestionController.updateQuestion(ScheduleId, fillQuestionDataHelpers, "1");


  }

  @Override
  public void onFillQuestionSuccessful() {
    MoveToUpcomingAppointmentDetailFragment();
  }

  @Override
  public void onFillQuestionFailed(com.main.drinsta.utils.Error error) {
    // Code 412 gets a token error dialog with this fragment as listener and the "logout" tag,
    // which leads to onPositiveClickedLogoutFromDialog. Any other code shows the server's message
    // with no listener.
    if (error.getCode() == 412) {
      DialogHelper.showDialog(getActivity(), this, LocalManager.Companion.getConvertedString(getDoctorInstaActivity(), R.string.error), LocalManager.Companion.getConvertedString(getDoctorInstaActivity(), R.string.token_error_message), LocalManager.Companion.getConvertedString(getDoctorInstaActivity(), R.string.ok), "", "logout");
    } else
      DialogHelper.showDialog(getActivity(), null, LocalManager.Companion.getConvertedString(getDoctorInstaActivity(), R.string.error), error.getMessage(), LocalManager.Companion.getConvertedString(getDoctorInstaActivity(), R.string.ok), "", "");
  }


  /**
   * Move to schedule detail fragment.
   */
  public void MoveToUpcomingAppointmentDetailFragment() {

    // Any exception in this block is caught and ignored, so the user stays on this screen without
    // a message.
    try {

      // Local answers are removed only after the server reports success, so after a failed submit
      // they are still there for a retry.
      mdb.deleteParticularScheduleIDAnswer(Integer.parseInt(ScheduleId));

      Bundle bundle = new Bundle();

      bundle.putString("specialistId", specialistId);
      // Passes on the same specialist and schedule ids this screen received.
      bundle.putString("ScheduleId", ScheduleId);


      CustomToast.showToast(getActivity(), LocalManager.Companion.getConvertedString(getDoctorInstaActivity(), R.string.toast_all_answer_submit));
      UpcomingAppointmentDetailFragment newFragment = new UpcomingAppointmentDetailFragment();

      newFragment.setArguments(bundle);

      // getDoctorInstaActivity can return null once the fragment is detached, for example if the
      // response arrives after the user has left.
      if (getDoctorInstaActivity() != null) {

        getDoctorInstaActivity().clearFragmentInStack(newFragment, true);

      }


    } catch (Exception e) {

    }
  }


  @Override
  public void onClick(View v) {
    // Compares view identity to find which of the four option cards was tapped; any other view is
    // ignored.
    if (v.equals(cv_not_at_all)) {
      StoreValueInDatabase(tv_not_at_all.getText().toString());

    } else if (v.equals(cv_sevral_days)) {

      StoreValueInDatabase(tv_sevral_days.getText().toString());
    } else if (v.equals(cv_more_than_half)) {
      StoreValueInDatabase(tv_more_than_half.getText().toString());

    } else if (v.equals(cv_nearly_every_day)) {

      StoreValueInDatabase(tv_nearly_every_day.getText().toString());
    }
  }

  @Override
  public void onPositiveClickedLogoutFromDialog() {
    // Reached after the user confirms the 412 token error dialog.
    AppUtils.logout(getActivity());
  }

  /**
   * The dialog for other errors has no listener, so confirming it does nothing here.
   */
  @Override
  public void onPositiveClickedFromDialog() {

  }


}
