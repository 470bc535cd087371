/*
 * Weight-entry step of the diet questionnaire. Three digit wheels (np1, np2, np3) hold the
 * hundreds, tens and units, and np4 picks pounds or kilograms. Any stored answer to question 30
 * for the current schedule is read back into the wheels when the view is built. The action-bar
 * button saves the wheels as a string such as "150 lb", or skips when nothing was entered, and
 * then opens ExerciseDiet1CFragment. onCreateOptionsMenu must have run before any wheel listener
 * fires, because the listeners rewrite the menu's action view through mMenu.
 */
package com.main.drinsta.ui.appointment_question.dietnutritionquestions;

import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.MenuItemCompat;

import com.main.drinsta.DoctorInstaApplication;
import com.main.drinsta.R;
import com.main.drinsta.data.datamanager.AppUtils;
import com.main.drinsta.data.datamanager.Tracer;
import com.main.drinsta.data.model.QuestionAnswer;
import com.main.drinsta.ui.DoctorInstaFragment;
import com.main.drinsta.utils.LocalManager;
import com.main.drinsta.utils.helpers.DatabaseHelper;

import java.lang.reflect.Field;

public class ExerciseDiet1BFragment extends DoctorInstaFragment {

    View view;
    private Toolbar toolbar;
    private String specialistId = "";
    /**
     * Static, so it is shared by every instance of this fragment and keeps the last schedule id
     * across screens; it is parsed with Integer.parseInt before each database call.
     */
    private static String ScheduleId = "";
    /**
     * Static answer buffer. The digit listeners fill it with the bare digits, and the next button
     * rewrites it with the unit appended before saving.
     */
    private static String diet2 = "";
    /**
     * The stored answer loaded in onCreateView, or empty. When it is non-empty, an all-zero
     * selection still counts as an answer and the button reads Next instead of Skip.
     */
    private String selectedAnswer = "";
    /**
     * True while np4 shows pounds (index 0). It picks the unit suffix on save and matches np1's
     * range: 0..4 for pounds, 0..2 for kilograms.
     */
    Boolean islb=true;
    DatabaseHelper mdb;
    private Menu mMenu;
    private TextView tv_my_weight;
    private LinearLayout coordinatorLayout;
    NumberPicker np1,np2,np3,np4;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The options menu must be enabled here so that onCreateOptionsMenu runs and sets mMenu,
        // which updateMenuTitles depends on.
        super.onCreate(savedInstanceState);setHasOptionsMenu(true);
    }

    /**
     * Called to have the fragment instantiate its user interface view.
     * This will be called between {@link #onCreate(Bundle)} and
     * {@link #onActivityCreated(Bundle)}.
     * <p>
     * It is recommended to <strong>not</strong> inflate the layout in
     * {@link #onCreate(Bundle)}. Instead, it should be done here in
     * {@link #onCreateView(LayoutInflater, ViewGroup, Bundle)} in order to
     * properly support configuration changes such as a change in device
     * orientation.
     * <p>
     * If you return a View from here, you will later be called in
     * {@link #onDestroyView} when the view is being released.
     *
     * @param inflater           The LayoutInflater object that can be used to inflate
     *                           any views in the fragment,
     * @param container          If non-null, this is the parent view that the fragment's
     *                           UI should be attached to.  The fragment should not add the view itself,
     *                           but this can be used to generate the LayoutParams of the view.
     * @param savedInstanceState If non-null, this fragment is being reconstructed
     *                           from a previous saved state as given here.
     * @return Return the {@link View} for the fragment's UI, or null.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        view= inflater.inflate(R.layout.fragment_exercise_diet1_b, container, false);

        AppUtils.HideSoftKeyBoard(getActivity());
        // The activity's database helper stores the questionnaire answers, keyed by schedule id
        // and question number.
        mdb = ((getDoctorInstaActivity()).getDatabaseHelper());
        if (getArguments() != null) {
            // Missing keys default to "0", so the later Integer.parseInt calls get a number. If
            // there are no arguments at all, the static ScheduleId keeps its previous value.
            specialistId = getArguments().getString("specialistId", "0");

            ScheduleId = getArguments().getString("ScheduleId", "0");
        }

        tv_my_weight=(TextView)view.findViewById(R.id.tv_fragment_exercise_diet1B_my_weight_title);

        // Labels are taken from LocalManager rather than plain getString, so they follow the app's
        // chosen language.
        tv_my_weight.setText(LocalManager.Companion.getConvertedString(getDoctorInstaActivity(),R.string.my_weight_title));

        toolbar = view. findViewById(R.id.toolbar_fragment_exercise_diet1B);
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        TextView mytitle = toolbar.findViewById(R.id.toolbar_title_fragment_exercise_diet1B);
        mytitle.setText(LocalManager.Companion.getConvertedString(getDoctorInstaActivity(),R.string.exercise_Diet_1B_toolbar));


        toolbar.setNavigationOnClickListener(v -> {

            AppUtils.HideSoftKeyBoard(getActivity());

            // Back pops this step off the fragment back stack without saving any answer.
            getFragmentManager().popBackStack();
        });


        np1=(NumberPicker) view.findViewById(R.id.np_fragment_exercise_diet1B_numberPicker1);
        np2=(NumberPicker) view.findViewById(R.id.np_fragment_exercise_diet1B_numberPicker2);
        np3=(NumberPicker) view.findViewById(R.id.np_fragment_exercise_diet1B_numberPicker3);
        np4=(NumberPicker) view.findViewById(R.id.np_fragment_exercise_diet1B_numberPicker4);
        // Each wheel is left out of the parent's saved view state but can still save its own
        // state. The displayed values then come from the stored answer applied at the end of
        // onCreateView.
        np1.setSaveFromParentEnabled(false);
        np2.setSaveFromParentEnabled(false);
        np3.setSaveFromParentEnabled(false);
        np4.setSaveFromParentEnabled(false);
        np1.setSaveEnabled(true);
        np2.setSaveEnabled(true);
        np3.setSaveEnabled(true);
        np4.setSaveEnabled(true);
        setNumberPickerTextColor(np1, getResources().getColor(R.color.black));
        setNumberPickerTextColor(np2,getResources().getColor(R.color.black));
        setNumberPickerTextColor(np3,getResources().getColor(R.color.black));
        setNumberPickerTextColor(np4,getResources().getColor(R.color.black));
        // The wheels give a three-digit weight. With pounds, np1 runs 0..4, so the largest value
        // is 499. Wrapping is off so a wheel stops at its ends.
        np1.setMinValue(0);
        np1.setMaxValue(4);
        np1.setWrapSelectorWheel(false);
        np2.setMinValue(0);
        np2.setMaxValue(9);
        np2.setWrapSelectorWheel(false);
        np3.setMinValue(0);
        np3.setMaxValue(9);
        np3.setWrapSelectorWheel(false);
        np4.setMinValue(0);
        np4.setMaxValue(1);
        // np4 has values 0 and 1, shown as the localized lb and kg labels. Index 0 means pounds
        // and index 1 means kilograms, which the np4 listener and SelectedItem both rely on.
        np4.setDisplayedValues(new String[]{LocalManager.Companion.getConvertedString(getDoctorInstaActivity(),R.string.lb), LocalManager.Companion.getConvertedString(getDoctorInstaActivity(),R.string.kg)});
        np4.setWrapSelectorWheel(false);
        np1.setMinValue(0);
        np1.setMaxValue(4);
        np1.setWrapSelectorWheel(false);
        np2.setMinValue(0);
        np2.setMaxValue(9);
        np2.setWrapSelectorWheel(false);
        np3.setMinValue(0);
        np3.setMaxValue(9);
        np3.setWrapSelectorWheel(false);
        np4.setMinValue(0);
        np4.setMaxValue(1);
        np4.setDisplayedValues(new String[]{LocalManager.Companion.getConvertedString(getDoctorInstaActivity(),R.string.lb), LocalManager.Companion.getConvertedString(getDoctorInstaActivity(),R.string.kg)});
        np4.setWrapSelectorWheel(false);
        np1.setOnValueChangedListener((picker, oldVal, newVal) -> {
            try {

            // All three digits at zero means nothing was entered. The button then says Skip,
            // unless a stored answer exists, in which case it says Next.
            if(np1.getValue()==0 && np2.getValue()==0 && np3.getValue()==0)
            {
                if (selectedAnswer.length() > 0) {
                    updateMenuTitles(LocalManager.Companion.getConvertedString(getDoctorInstaActivity(), R.string.next));
                } else {
                    updateMenuTitles("");
                }
            }
            else {
                updateMenuTitles(LocalManager.Companion.getConvertedString(getDoctorInstaActivity(), R.string.next));

            }
            // The digits are joined as strings, not added, so 1, 5, 0 gives "150"; leading zeros
            // are kept, so 0, 7, 5 gives "075".
            diet2=""+np1.getValue()+np2.getValue()+np3.getValue();


        }
        catch (Exception e)
        {
            Tracer.error(e);
        }
        });
        // Same rule as the np1 listener: update the Next/Skip label from all three digits, then
        // rebuild the digit string.
        np2.setOnValueChangedListener((picker, oldVal, newVal) -> {
           try {

               if(np1.getValue()==0 && np2.getValue()==0 && np3.getValue()==0)
               {
                   if (selectedAnswer.length() > 0) {
                       updateMenuTitles(LocalManager.Companion.getConvertedString(getDoctorInstaActivity(), R.string.next));
                   } else {
                       updateMenuTitles("");
                   }
               }
               else {
                   updateMenuTitles(LocalManager.Companion.getConvertedString(getDoctorInstaActivity(), R.string.next));

               }


               diet2=""+np1.getValue()+np2.getValue()+np3.getValue();
        }
        catch (Exception e)
        {
            Tracer.error(e);
        }

        });

        // Same as the other digit listeners but without the try/catch, so an exception here is not
        // sent to Tracer.
        np3.setOnValueChangedListener((picker, oldVal, newVal) -> {
            if(np1.getValue()==0 && np2.getValue()==0 && np3.getValue()==0)
            {
                if (selectedAnswer.length() > 0) {
                    updateMenuTitles(LocalManager.Companion.getConvertedString(getDoctorInstaActivity(), R.string.next));
                } else {
                    updateMenuTitles("");
                }
            }
            else {
                updateMenuTitles(LocalManager.Companion.getConvertedString(getDoctorInstaActivity(), R.string.next));

            }
            diet2=""+np1.getValue()+np2.getValue()+np3.getValue();
        });

        np4.setOnValueChangedListener((picker, oldVal, newVal) -> {

            // Switching units only changes np1's range and the islb flag; the label and diet2 are
            // left as they are. Going to kg lowers np1's maximum to 2, and NumberPicker clamps a
            // larger current value, so a 450 lb reading becomes 250.
            if(newVal==1) {

               try {
                   islb = false;
                   setnp1ForKg();


               }catch (Exception e)
               {
                   Tracer.error(e);
               }
            }
            else if(newVal==0)
            {
                try{
                    islb=true;
                    setnp1ForLb();

                }
                catch (Exception e)
                {
                    Tracer.error(e);
                }

            }

        });

        // Every wheel gets the same divider colour through reflection; see setDividerColor.
        setDividerColor(np1, Color.parseColor("#04caa9"));
        setDividerColor(np2, Color.parseColor("#04caa9"));
        setDividerColor(np3, Color.parseColor("#04caa9"));
        setDividerColor(np4, Color.parseColor("#04caa9"));

        Typeface tf= DoctorInstaApplication.getTypeface(getActivity());

        tv_my_weight.setTypeface(tf, Typeface.BOLD);

        // Question 30 is this step's weight question. A stored answer is parsed back into the
        // wheels and also sets selectedAnswer, which decides the first button label.
        QuestionAnswer answer= mdb.AnswerofParticularQuestion(Integer.parseInt(ScheduleId),30);

        if (answer!=null){


            selectedAnswer=answer.getAnswer();

            SelectedItem(answer.getAnswer());

        }

        return  view;

    }
    /**
     * Colours both the selector-wheel paint (the numbers above and below) and the centre EditText.
     * It reaches the private mSelectorWheelPaint field by reflection, looking it up on the
     * picker's runtime class.
     */
    public static boolean setNumberPickerTextColor(NumberPicker numberPicker, int color)
    {
        final int count = numberPicker.getChildCount();
        for(int i = 0; i < count; i++){
            View child = numberPicker.getChildAt(i);
            // The first EditText child is the picker's centre input field. Once it is coloured the
            // method returns true, so later children are not checked.
            if(child instanceof EditText){
                try{
                    Field selectorWheelPaintField = numberPicker.getClass()
                            .getDeclaredField("mSelectorWheelPaint");
                    selectorWheelPaintField.setAccessible(true);
                    ((Paint)selectorWheelPaintField.get(numberPicker)).setColor(color);
                    ((EditText)child).setTextColor(color);
                    numberPicker.invalidate();
                    return true;
                }
                catch(NoSuchFieldException e){
                }
                catch(IllegalAccessException e){
                }
                catch(IllegalArgumentException e){
                }
            }
        }
        // Returns false when no EditText child exists or when every reflection attempt fails; the
        // exceptions are swallowed, so failure only shows in this result.
        return false;
    }

    /**
     * Any non-empty status shows the localized Next text and an empty one shows Skip. Callers pass
     * either the Next string or "" (or selectedAnswer from onCreateOptionsMenu). mMenu must
     * already be set, or this throws.
     */
    private void updateMenuTitles(String status) {
        MenuItem nextItem = mMenu.findItem(R.id.action_next);
        View actionView = MenuItemCompat.getActionView(nextItem);


        TextView skip = actionView.findViewById(R.id.skip);

        if (status.length() > 0) {
            skip.setText(LocalManager.Companion.getConvertedString(getDoctorInstaActivity(), R.string.next));
        } else {
            skip.setText(LocalManager.Companion.getConvertedString(getDoctorInstaActivity(), R.string.skip));
        }

    }

    protected void setnp1ForKg() {


try{
    // Displayed values are cleared before the range changes, so the old labels are not used while
    // min and max move. A new array matching the 0..2 range is then set.
    np1.setDisplayedValues(null);
    np1.setMinValue(0);
    np1.setMaxValue(2);
    np1.setDisplayedValues(new String[]{"0","1", "2"});

    np1.setWrapSelectorWheel(false);
}
catch (Exception e)
{
    Tracer.error(e);
}

    }
    /**
     * Pounds range for np1: 0..4, so a weight of up to 499 can be entered.
     */
    protected void setnp1ForLb() {
        try{
            np1.setDisplayedValues(null);
            np1.setMinValue(0);
            np1.setMaxValue(4);
            np1.setDisplayedValues(new String[]{"0","1", "2","3","4"});

            np1.setWrapSelectorWheel(false);
        }
        catch (Exception e)
        {
            Tracer.error(e);
        }

    }


    /**
     * Replaces NumberPicker's private mSelectionDivider drawable with a solid colour. The field is
     * found by name among NumberPicker's own declared fields. Failures are ignored, and the loop
     * stops after the first match.
     */
    private void setDividerColor(NumberPicker picker, int color) {
        java.lang.reflect.Field[] pickerFields = NumberPicker.class.getDeclaredFields();
        for (java.lang.reflect.Field pf : pickerFields) {
            if (pf.getName().equals("mSelectionDivider")) {
                pf.setAccessible(true);
                try {
                    ColorDrawable colorDrawable = new ColorDrawable(color);
                    pf.set(picker, colorDrawable);
                } catch (IllegalArgumentException e) {
                } catch (Resources.NotFoundException e) {
                } catch (IllegalAccessException e) {
                }

                break;
            }
        }
    }

    /**
     * Restores a stored answer such as "150 lb" into the wheels. Calling setValue in code does not
     * fire the change listeners, so this method sets islb and np1's range itself before setting
     * the digits.
     */
    public void SelectedItem(String item) {


        if (item != null && item.length() > 0) {

            // Any answer containing the localized lb label is read as pounds; every other
            // non-empty answer is treated as kilograms.
            if(item.contains(LocalManager.Companion.getConvertedString(getDoctorInstaActivity(),R.string.lb))){


                islb=true;
                setnp1ForLb();
                np4.setValue(0);
                // The number is the text before the first space and must parse as an integer, or
                // parseInt throws. For "150 lb": n is 150, the hundreds digit is 1, the tens 5 and
                // the units 0. Digits above 999 are dropped by the modulo steps.
                String[] splitLb=item.split(" ");
                String lb=splitLb[0];
                int n = Integer.parseInt(lb);
                int lastdigit=n%10;
                int second_digit = n/10%10;
                int third_digit = (n/100)%10;

                // np1's range was set just above, so in kg mode a stored hundreds digit above 2 is
                // clamped by NumberPicker to 2.
                np1.setValue(third_digit);
                np2.setValue(second_digit);
                np3.setValue(lastdigit);

            }
            else{
                islb=false;
                setnp1ForKg();
                np4.setValue(1);
                String[] splitLb=item.split(" ");
                String lb=splitLb[0];
                int n = Integer.parseInt(lb);
                int lastdigit=n%10;
                int second_digit = n/10%10;
                int third_digit = (n/100)%10;

                np1.setValue(third_digit);
                np2.setValue(second_digit);
                np3.setValue(lastdigit);

            }

        }



    }

    /**
     * Initialize the contents of the Activity's standard options menu.  You
     * should place your menu items in to <var>menu</var>.  For this method
     * to be called, you must have first called {@link #setHasOptionsMenu}.  See
     * {@link Activity#onCreateOptionsMenu(Menu)
     * Activity.onCreateOptionsMenu(Menu)} for more information.
     *
     * @param menu     The options menu in which you place your items.
     * @param inflater
     * @see #setHasOptionsMenu
     * @see #onPrepareOptionsMenu
     * @see #onOptionsItemSelected
     */

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        // The shared main menu is inflated, then the message and notification items are hidden so
        // only the next/skip action shows on this step.
        inflater.inflate(R.menu.main, menu);
        mMenu=menu;

        MenuItem messageItem = mMenu.findItem(R.id.action_message);
        messageItem.setVisible(false);

        MenuItem notificationItem = mMenu.findItem(R.id.action_notification);
        notificationItem.setVisible(false);

        MenuItem nextItem = mMenu.findItem(R.id.action_next);
        // The next item is shown as a custom layout, and its R.id.skip TextView holds the label
        // that updateMenuTitles rewrites.
        MenuItemCompat.setActionView(nextItem, R.layout.next_skip_layout);
        View actionView = MenuItemCompat.getActionView(nextItem);
        nextItem.setVisible(true);

        actionView.setOnClickListener(view -> {
            AppUtils.HideSoftKeyBoard(getActivity());
            // Three outcomes. All zero with a stored answer saves "000 lb" or "000 kg". All zero
            // with no stored answer navigates without saving. Any other value saves digits, a
            // space and the unit, for example "075 kg".
            if(np1.getValue()==0 && np2.getValue()==0 && np3.getValue()==0)
            {
                if (selectedAnswer.length() > 0) {
                    if(islb){
                        diet2=""+np1.getValue()+np2.getValue()+np3.getValue()+" "+    LocalManager.Companion.getConvertedString(getDoctorInstaActivity(),R.string.lb);}
                    else {
                        diet2=""+np1.getValue()+np2.getValue()+np3.getValue()+" "+    LocalManager.Companion.getConvertedString(getDoctorInstaActivity(),R.string.kg);}

                    MoveToExerciseDiet1CFragment(diet2);
                } else {
                    // Skip path: only the ids are passed on and nothing is written to the
                    // database.
                    Bundle bundle = new Bundle();
                    bundle.putString("specialistId", specialistId);
                    bundle.putString("ScheduleId", ScheduleId);
                    if (getDoctorInstaActivity() != null)
                        getDoctorInstaActivity().switchFragment(new ExerciseDiet1CFragment(), true, bundle);

                }
            }
            else {
                if(islb){
                    diet2=""+np1.getValue()+np2.getValue()+np3.getValue()+" "+    LocalManager.Companion.getConvertedString(getDoctorInstaActivity(),R.string.lb);}
                else {
                    diet2=""+np1.getValue()+np2.getValue()+np3.getValue()+" "+    LocalManager.Companion.getConvertedString(getDoctorInstaActivity(),R.string.kg);}

                MoveToExerciseDiet1CFragment(diet2);

            }

        });

        // Sets the first label: Next when a stored answer was loaded, otherwise Skip. This relies
        // on onCreateView having filled selectedAnswer.
        updateMenuTitles(selectedAnswer);

        super.onCreateOptionsMenu(menu, inflater);

    }

    /**
     * Upserts the answer for question 30 under the current schedule: it updates the row if one
     * exists and inserts it otherwise. It then opens the next step with the same specialist and
     * schedule ids. ScheduleId must parse as an integer.
     */
    public void MoveToExerciseDiet1CFragment(String answer) {
        QuestionAnswer mQueans= mdb.AnswerofParticularQuestion(Integer.parseInt(ScheduleId),30);

        if(mQueans!=null) {                     //if row exist

            mdb. updateAnswerofParticularQuestion(Integer.parseInt(ScheduleId),30,answer);
            mdb.AnswerofParticularQuestion(Integer.parseInt(ScheduleId),30);
        } else {

            QuestionAnswer mQuesAns = new QuestionAnswer(Integer.parseInt(ScheduleId),30,answer);
            mdb.createScheduleAnswer(mQuesAns);
        }

        Bundle bundle = new Bundle();
        bundle.putString("specialistId", specialistId);
        bundle.putString("ScheduleId", ScheduleId);
        // The fragment switch is guarded because the fragment may no longer be attached to an
        // activity when the click arrives.
        if (getDoctorInstaActivity() != null)
            getDoctorInstaActivity().switchFragment(new ExerciseDiet1CFragment(), true, bundle);


    }



    /**
     * Prepare the Screen's standard options menu to be displayed.  This is
     * called right before the menu is shown, every time it is shown.  You can
     * use this method to efficiently enable/disable items or otherwise
     * dynamically modify the contents.  See
     * {@link Activity#onPrepareOptionsMenu(Menu) Activity.onPrepareOptionsMenu}
     * for more information.
     *
     * @param menu The options menu as last shown or first initialized by
     *             onCreateOptionsMenu().
     * @see #setHasOptionsMenu
     * @see #onCreateOptionsMenu
     */

    @Override
    public void onPrepareOptionsMenu(Menu menu) {

        // No menu changes are made here; the label is updated directly by updateMenuTitles.
        super.onPrepareOptionsMenu(menu);
    }
}
