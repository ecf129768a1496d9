/*
 * Shows the current user's profile in a Fragment, read from shared AppState.profileData when the
 * view is built rather than from arguments or a network request. Contact, wallet and introducer
 * fields are copied straight into TextViews. Each plan or cost field equal to "0" hides its whole
 * row instead of showing the zero. History entries go into a vertical RecyclerView through
 * PurpleIconTableAdapter, and the progress bar is shown and hidden again within the same
 * synchronous pass.
 */
package app.account.callbacks;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.attach.model.AppState;
import app.attach.model.HistoryEntry;
import app.attach.model.ProfileData;
import app.attach.ui.PurpleIconTableAdapter;

import com.company.fsb.R;

import java.util.List;

/**
 * The view fields are filled in onCreateView, so they are null until the fragment's view has been
 * created.
 */
public class ProfileDetailsFragment extends Fragment {
    public TextView phoneNumberText;
    public TextView emailText;
    public TextView ercWalletText;
    public TextView trcWalletText;
    public TextView introducerNameText;
    public TextView introducerIdText;
    public TextView registerCostText;
    public TextView binaryPlanText;
    public TextView leftHandPlanText;
    public TextView rightHandPlanText;
    public ProgressBar progressBar;
    /**
     * Holds the same object as AppState.profileData, not a copy; TextViews already filled do not
     * follow later changes to it.
     */
    public ProfileData profile;
    public RecyclerView recyclerView;
    public LinearLayout registerCostLayout;
    public LinearLayout binaryPlanLayout;
    public LinearLayout leftHandPlanLayout;
    public LinearLayout rightHandPlanLayout;

    /**
     * The fragment is built with an empty Bundle and no arguments are read back. The profile comes
     * from AppState.profileData when the view is built.
     */
    public static ProfileDetailsFragment newInstance() {
        Bundle args = new Bundle();
        ProfileDetailsFragment fragment = new ProfileDetailsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Fills the layout synchronously from AppState.profileData, so that profile must be set
     * before this runs. A null profile, or a null plan or cost field, throws at the checks below.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to container
        // itself.
        View view = inflater.inflate(R.layout.profile_profile_fragment, container, false);

        phoneNumberText = view.findViewById(R.id.profile_phone_number);
        emailText = view.findViewById(R.id.profile_email);
        ercWalletText = view.findViewById(R.id.profile_wallet_erc);
        trcWalletText = view.findViewById(R.id.profile_wallet_trc);
        introducerNameText = view.findViewById(R.id.profile_introducer_name);
        introducerIdText = view.findViewById(R.id.profile_introducer_id);
        registerCostText = view.findViewById(R.id.profile_register_cost);
        binaryPlanText = view.findViewById(R.id.profile_binary_plan);
        leftHandPlanText = view.findViewById(R.id.profile_left_hand_plan);
        rightHandPlanText = view.findViewById(R.id.profile_right_hand_plan);
        progressBar = view.findViewById(R.id.progress_bar);
        registerCostLayout = view.findViewById(R.id.ll_profile_register_cost);
        binaryPlanLayout = view.findViewById(R.id.ll_profile_binary_plan);
        leftHandPlanLayout = view.findViewById(R.id.ll_profile_left_hand_plan);
        rightHandPlanLayout = view.findViewById(R.id.ll_profile_right_hand_plan);

        recyclerView = view.findViewById(R.id.rv_profile_profile);
        // Vertical and not reversed, so entries appear top to bottom in list order.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        // These states are set and then reversed within this one call, so the returned view
        // already shows the list.
        progressBar.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);

        profile = AppState.profileData;

        phoneNumberText.setText(profile.phone);
        emailText.setText(profile.email);
        trcWalletText.setText(profile.trcAddress);
        ercWalletText.setText(profile.walletAddress);
        introducerNameText.setText(profile.introducerName);
        introducerIdText.setText(profile.introducerId);

        // The test compares text: "0" hides the row, while "25" shows "25", and "0.0" or "00"
        // would be shown as written.
        if (profile.registerCost.equalsIgnoreCase("0")) {
            registerCostLayout.setVisibility(View.GONE);
        } else {
            registerCostText.setText(profile.registerCost);
        }

        if (profile.binaryPlan.equalsIgnoreCase("0")) {
            binaryPlanLayout.setVisibility(View.GONE);
        } else {
            binaryPlanText.setText(profile.binaryPlan);
        }

        // The left and right plan rows are judged separately; leftHandPlan "0" with rightHandPlan
        // "100" hides only the left row.
        if (profile.leftHandPlan.equalsIgnoreCase("0")) {
            leftHandPlanLayout.setVisibility(View.GONE);
        } else {
            leftHandPlanText.setText(profile.leftHandPlan);
        }

        if (profile.rightHandPlan.equalsIgnoreCase("0")) {
            rightHandPlanLayout.setVisibility(View.GONE);
        } else {
            rightHandPlanText.setText(profile.rightHandPlan);
        }

        // This is the same adapter type ProfitFragment uses for the profit history.
        List<HistoryEntry> entries = profile.historyEntries;
        // The adapter receives profile's own list object; no copy or filtering happens here.
        PurpleIconTableAdapter adapter = new PurpleIconTableAdapter(entries, getContext());
        recyclerView.setAdapter(adapter);

        // Hidden again before returning, so the spinner never outlives this call.
        progressBar.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);

        return view;
    }
}
