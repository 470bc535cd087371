/*
 * Shows a single HRA question with its options as a tappable list and reports the user's choice
 * back to a callback. newInstance stores the question model in the arguments and sets the callback
 * on the instance. onCreate reads the model back, and onCreateView builds the list and fills it
 * through setData. Tapping an option first tells the callback the question id and the chosen
 * option, then marks only that option selected and redraws the list. The callback lives in a field
 * rather than in the arguments, so it is not restored with them; the click handler checks it for
 * null.
 */
package com.main.drinsta.ui.home.hra;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.main.drinsta.R;
import com.main.drinsta.data.datamanager.AppUtils;
import com.main.drinsta.data.model.home.hra.HRAOptionsModel;
import com.main.drinsta.data.model.home.hra.HRAQuestionsModel;
import com.main.drinsta.ui.DoctorInstaFragment;

import java.util.ArrayList;
import java.util.List;

public class QuestionFragment extends DoctorInstaFragment {

    private OptionsRecyclerAdapter adapter;
    /**
     * Receives one call per tap, so tapping different options on one question reports each of them
     * in turn.
     */
    private NotifyQuestionnaireFragment notifyQuestionnaireFragment;

    TextView questionTextView;
    RecyclerView optionsRecyclerView;

    private HRAQuestionsModel hraQuestionsModel;

    /**
     * The model goes into the arguments under "question", and its bundle size is logged before
     * returning.
     */
    public static QuestionFragment newInstance(HRAQuestionsModel hraQuestionsModel,NotifyQuestionnaireFragment notifyQuestionnaireFragment) {
        QuestionFragment questionFragment = new QuestionFragment();
        Bundle args = new Bundle();
        args.putParcelable("question",hraQuestionsModel);
        questionFragment.setNotifyQuestionnaireFragment(notifyQuestionnaireFragment);
        questionFragment.setArguments(args);
        AppUtils.printBundleSizeInBytes(QuestionFragment.class.getSimpleName(), args);
        return questionFragment;
    }

    public void setNotifyQuestionnaireFragment(NotifyQuestionnaireFragment notifyQuestionnaireFragment) {
        this.notifyQuestionnaireFragment = notifyQuestionnaireFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Reads the question back from the same "question" key; without arguments the model
            // stays null and setData shows nothing.
            hraQuestionsModel = getArguments().getParcelable("question");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_question, container, false);
        questionTextView = rootView.findViewById(R.id.question_text_view);
        optionsRecyclerView = rootView.findViewById(R.id.options_recycler_view);

        optionsRecyclerView.setLayoutManager(new LinearLayoutManager(getDoctorInstaActivity()));
        adapter = new OptionsRecyclerAdapter();
        optionsRecyclerView.setAdapter(adapter);

        setData();
        return rootView;
    }

    /**
     * getOptions() is called without a null check, so the model must supply a list. An empty list
     * leaves the options view blank.
     */
    private void setData() {
        if (hraQuestionsModel != null){
            if (!TextUtils.isEmpty(hraQuestionsModel.getQuestionText()))
                questionTextView.setText(hraQuestionsModel.getQuestionText());
            if (!hraQuestionsModel.getOptions().isEmpty())
                adapter.addOptions(hraQuestionsModel.getOptions());
        }
    }

    /**
     * Implemented by the screen that totals scores. questionId identifies which question the
     * chosen option belongs to.
     */
    interface NotifyQuestionnaireFragment {
         void updateTotalScore(int questionId, HRAOptionsModel hraOptionsModel);
    }

    class OptionsRecyclerAdapter extends RecyclerView.Adapter<OptionsRecyclerAdapter.ViewHolder>{

        private List<HRAOptionsModel> hraOptionsModelList;

        OptionsRecyclerAdapter(){
            hraOptionsModelList = new ArrayList<>();
        }

        /**
         * The list itself is copied, but the option objects are shared with the model, so the
         * selection flags set on tap persist in the question model.
         */
        void addOptions(List<HRAOptionsModel> list){
            hraOptionsModelList.clear();
            hraOptionsModelList.addAll(list);
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(getDoctorInstaActivity()).inflate(R.layout.item_hra_options,parent,false);

            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull OptionsRecyclerAdapter.ViewHolder holder, int position) {

            if (!hraOptionsModelList.isEmpty() && hraOptionsModelList.get(position) != null) {
                HRAOptionsModel hraOptionsModel = hraOptionsModelList.get(position);
                if (!TextUtils.isEmpty(hraOptionsModel.getTitle())) {
                    holder.text.setText(hraOptionsModel.getTitle());
                }
                // The selected option is drawn red with white text; every other option is white
                // with grey text.
                if (hraOptionsModel.isSelected()){
                    holder.view.setBackgroundColor(ContextCompat.getColor(getDoctorInstaActivity(),R.color.red));
                    holder.text.setTextColor(ContextCompat.getColor(getDoctorInstaActivity(),R.color.white));
                }else {
                    holder.view.setBackgroundColor(ContextCompat.getColor(getDoctorInstaActivity(),R.color.white));
                    holder.text.setTextColor(ContextCompat.getColor(getDoctorInstaActivity(),R.color.grey_7C7C7C));
                }

                holder.view.setOnClickListener(view -> {
                    // A negative position means the row is no longer bound to an item, so the tap
                    // is ignored.
                    if (holder.getAdapterPosition()<0) return;
                    if (notifyQuestionnaireFragment !=null && hraQuestionsModel!=null &&
                            !hraOptionsModelList.isEmpty() &&
                            hraOptionsModelList.get(holder.getAdapterPosition())!=null) {
                        // The option is looked up by the holder's current position rather than the
                        // one captured at bind time.
                        notifyQuestionnaireFragment.updateTotalScore(hraQuestionsModel.getQuestionId(),hraOptionsModelList.get(holder.getAdapterPosition()));
                    }
                    /**
                     * Only selected option should be highlighted..i.e Yes and No should not be selected at same time.
                     */
                    for (HRAOptionsModel optionsModel : hraOptionsModelList) {
                        // Compared against the option captured when this row was bound; every
                        // other option is cleared.
                        if (optionsModel.equals(hraOptionsModel)){
                            optionsModel.setSelected(true);
                        }else{
                            optionsModel.setSelected(false);
                        }
                    }
                    // All rows are redrawn so the previously highlighted option loses its colours.
                    notifyDataSetChanged();
                });
            }
        }

        @Override
        public int getItemCount() {
            return hraOptionsModelList.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder{
            TextView text;
            private View view;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                view = itemView;
                text = itemView.findViewById(R.id.text);
            }
        }
    }
}
