/*
 * Shows the forum topics in a vertical list. onCreateView adds a RecyclerView to the plain screen
 * and starts ForumQuestionsViewModel with bookmarked set to false. On each LiveData emission it
 * installs a fresh ForumCategoryListAdapter whose rows open under the localized health_question
 * header. The view model is disposed on every pause and started again only when the view is
 * rebuilt.
 */
package com.main.drinsta.ui.forum;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.main.drinsta.R;
import com.main.drinsta.ui.DoctorInstaFragment;
import com.main.drinsta.utils.LocalManager;

/**
 * The forum: every topic, each opening its answers under the health question header.
 */
public class ForumFragment extends DoctorInstaFragment {

    private ForumQuestionsViewModel viewModel;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = plainScreen(inflater, container, R.string.forum);
        RecyclerView topics = addPlainView(view, new RecyclerView(view.getContext()), R.id.rv_answer_list);
        topics.setLayoutManager(new LinearLayoutManager(view.getContext()));
        // Observing with the view lifecycle owner stops emissions once the view is destroyed, so a
        // late list is not set on a RecyclerView that is gone.
        viewModel = ViewModelProviders.of(this).get(ForumQuestionsViewModel.class);
        viewModel.start(getDoctorInstaActivity(), false).observe(getViewLifecycleOwner(), list -> topics.setAdapter(new ForumCategoryListAdapter(getDoctorInstaActivity(), list,
                LocalManager.Companion.getConvertedString(getDoctorInstaActivity(), R.string.health_question))));
        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        // onCreateView is the only place start is called, so after this the list is requested
        // again only when the view is recreated.
        viewModel.dispose();
    }
}
