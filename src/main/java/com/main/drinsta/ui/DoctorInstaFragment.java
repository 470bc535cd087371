package com.main.drinsta.ui;

import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.main.drinsta.R;
import com.main.drinsta.data.datamanager.Tracer;
import com.main.drinsta.data.datamanager.UserPreferences;
import com.main.drinsta.data.network.NetworkRequest;
import com.main.drinsta.data.network.listeners.Interface;
import com.main.drinsta.utils.Error;
import com.main.drinsta.utils.LocalManager;
import com.main.drinsta.utils.helpers.DialogHelper;
import com.razorpay.Checkout;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

/**
 * The base of every screen of DoctorInstaActivity.
 */
public class DoctorInstaFragment extends Fragment {

    public DoctorInstaActivity getDoctorInstaActivity() {
        // Null while the fragment is not attached; the cast fails if the host is another activity.
        return (DoctorInstaActivity) getActivity();
    }

    /**
     * A permission that this screen asked for was answered (request codes as DoctorInstaActivity routes them).
     */
    public void onRequestPermissionsResult(int requestCode) {
        // Only logs; a screen that needs the result overrides this.
        Tracer.debug(getClass().getSimpleName(), "permission result " + requestCode);
    }

    /**
     * The device is online again.
     */
    public void connected() {
        Tracer.debug(getClass().getSimpleName(), "connected");
    }

    /**
     * Posts to the API and hands the answer, a list of the given type, to the screen; a failure shows in a dialog.
     */
    public <T> void requestList(String path, Map<String, Object> params, Class<T> type, Consumer<List<T>> onList) {
        // TypeToken builds List<type> at run time, because List.class alone carries no element
        // type. For example, type Foo gives List<Foo>.
        request(path, params, response -> onList.accept(new Gson().fromJson(response, TypeToken.getParameterized(List.class, type).getType())));
    }

    /**
     * Posts to the API and hands the answer's body to the screen; a failure shows in a dialog.
     */
    public void request(String path, Map<String, Object> params, Consumer<String> onAnswer) {
        NetworkRequest.post(getDoctorInstaActivity(), path, params, new Interface.BaseRequestInterface() {
            @Override
            public void onSuccess(String response) {
                onAnswer.accept(response);
            }

            @Override
            public void onError(Error error) {
                // The activity is looked up when the error arrives, not when the request started.
                DialogHelper.showError(getDoctorInstaActivity(), error.getMessage());
            }
        });
    }

    /**
     * Opens Razorpay's checkout for the amount in rupees, with the user's contact; its result reaches
     * DoctorInstaActivity.onPaymentSuccess or onPaymentError.
     */
    protected void openCheckout(String description, int rupees) {
        UserPreferences preferences = new UserPreferences();
        Checkout checkout = new Checkout();
        checkout.setKeyID(getString(R.string.razorpay_key_id));
        try {
            JSONObject options = new JSONObject();
            options.put("name", getString(R.string.app_name));
            options.put("description", description);
            options.put("currency", "INR");
            // Razorpay takes the amount in paise, so 499 rupees go out as 49900. The product stays
            // within int only up to 21474836 rupees.
            options.put("amount", rupees * 100);
            options.put("prefill", new JSONObject().put("email", preferences.getEmail()).put("contact", preferences.getPhone()));
            checkout.open(getDoctorInstaActivity(), options);
        } catch (JSONException e) {
            // On a JSON error the checkout is not opened, and the error is only logged.
            Tracer.error(e);
        }
    }

    /**
     * A screen in its plainest form: its title in the toolbar and one text below it.
     */
    protected View plainScreen(LayoutInflater inflater, ViewGroup container, int titleResId) {
        return titledScreen(inflater, container, R.layout.fragment_plain, titleResId);
    }

    /**
     * A screen's layout, with its title in the layout's toolbar, which becomes the activity's action bar.
     */
    protected View titledScreen(LayoutInflater inflater, ViewGroup container, int layoutResId, int titleResId) {
        View view = inflater.inflate(layoutResId, container, false);
        Toolbar toolbar = view.findViewById(R.id.toolbar);
        toolbar.setTitle(LocalManager.Companion.getConvertedString(getActivity(), titleResId));
        // With no activity, the toolbar keeps its title but does not become the action bar.
        if (getDoctorInstaActivity() != null)
            getDoctorInstaActivity().setSupportActionBar(toolbar);
        return view;
    }

    /**
     * requireView throws when called before the view exists or after it is destroyed.
     */
    protected void setPlainText(CharSequence text) {
        ((TextView) requireView().findViewById(R.id.plain_text)).setText(text);
    }

    /**
     * Shows a list of texts on a plain screen; a tap on one hands its position to the listener.
     */
    protected void setPlainList(List<String> items, AdapterView.OnItemClickListener listener) {
        ListView list = requireView().findViewById(R.id.plain_list);
        list.setAdapter(new ArrayAdapter<>(requireContext(), android.R.layout.simple_list_item_1, items));
        list.setOnItemClickListener(listener);
    }

    /**
     * Adds a button to a plain screen.
     */
    protected Button addPlainAction(View view, int textResId, View.OnClickListener listener) {
        // NO_ID gives the button no id of its own, so several can be added to one screen.
        Button button = addPlainView(view, new Button(view.getContext()), View.NO_ID);
        button.setText(LocalManager.Companion.getConvertedString(view.getContext(), textResId));
        button.setOnClickListener(listener);
        return button;
    }

    /**
     * Adds a new password and its confirmation to a plain screen.
     */
    protected EditText[] addPasswordFields(View view) {
        // Index 0 is the new password and index 1 its confirmation, the order checkedPassword
        // reads them in.
        EditText[] fields = {addPlainView(view, new EditText(view.getContext()), R.id.et_new_password), addPlainView(view, new EditText(view.getContext()), R.id.et_confirm_password)};
        int[] hints = {R.string.update_password, R.string.confirm_password};
        for (int i = 0; i < fields.length; i++) {
            // The variation needs the text class with it to take effect.
            fields[i].setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            fields[i].setHint(LocalManager.Companion.getConvertedString(view.getContext(), hints[i]));
        }
        return fields;
    }

    /**
     * The new password, when it is given as the register page asks and confirmed; else null, and the field says what is wrong.
     */
    protected String checkedPassword(EditText[] fields) {
        // Both fields are trimmed first, so " abcdefg " counts as 7 characters and fails the
        // length check.
        String password = fields[0].getText().toString().trim();
        // Only the first failing check sets an error, in this order: empty, then under 8
        // characters, then mismatch. For example, "abc" in both fields reports the length, not a
        // match.
        if (password.isEmpty())
            fields[0].setError(getString(R.string.err_msg_password));
        else if (password.length() < 8)
            fields[0].setError(getString(R.string.err_msg_length_password));
        else if (!password.equals(fields[1].getText().toString().trim()))
            fields[1].setError(getString(R.string.err_msg_password_match));
        else
            return password;
        return null;
    }

    /**
     * Adds a view, under the given id, below the texts of a plain screen.
     */
    protected <V extends View> V addPlainView(View screen, V child, int id) {
        // The id is set before the view is added; NO_ID leaves the child without one.
        child.setId(id);
        ((LinearLayout) screen.findViewById(R.id.plain_actions)).addView(child);
        return child;
    }
}
