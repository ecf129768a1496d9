/*
 * Builds a referral link from the register URL prefix and the session's user id, shows it in an
 * EditText and copies it to the clipboard on tap. onCreateView reads user_type from the session
 * preferences: "1" hides the spinner and sets a link with no number, while any other value fills
 * the spinner from one of four option arrays chosen by AppState.leftFlag and AppState.rightFlag. A
 * selection listener turns the chosen position into a number and writes the same link into both
 * the EditText and the inviteLink field, which the copy button reads. Across all four listeners
 * each label maps to one number: Left 1, Right 2, Left Of Left 3, Right Of Left 4, Left Of Right
 * 5, Right Of Right 6.
 */
package app.account.callbacks;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.api.AppUtils;
import app.api.SessionStore;
import app.attach.model.AppState;
import app.util.PreferenceStore;

import com.company.fsb.R;

public class AffiliateFragment extends Fragment {
    /**
     * Created in onCreateView; getUserId supplies the id in every link and prefs supplies
     * user_type.
     */
    public SessionStore session;
    public TextView copyButton;
    public Spinner affiliateSpinner;
    public EditText inviteLinkEdit;
    /**
     * What the copy button puts on the clipboard; text typed into the EditText by hand is not
     * copied, only the value last written here.
     */
    public String inviteLink;
    public AppUtils helper = new AppUtils();
    /**
     * Spinner labels; each listener maps array index to link number, so reordering an array
     * without changing its switch changes which link a label gives.
     */
    public String[] singleLevelOptions = new String[]{"Left", "Right"};
    public String[] leftLevelOptions = new String[]{"Right", "Left Of Left", "Right Of Left"};
    public String[] rightLevelOptions = new String[]{"Left", "Left Of Right", "Right Of Right"};
    public String[] doubleLevelOptions = new String[]{"Left Of Left", "Right Of Left", "Left Of Right", "Right Of Right"};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.affiliate_rectangle_fragment, container, false);

        session = new SessionStore(getContext());
        affiliateSpinner = root.findViewById(R.id.affiliate_spin);
        inviteLinkEdit = root.findViewById(R.id.invite_link);
        copyButton = root.findViewById(R.id.btn_copy);

        copyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(
                        Context.CLIPBOARD_SERVICE);
                // Label and text are both inviteLink, as last written by the user_type branch or
                // by a spinner selection.
                ClipData clip = ClipData.newPlainText(inviteLink, inviteLink);
                clipboard.setPrimaryClip(clip);

                AppUtils.showSnackbar(getActivity(), "your invite link has been copied!");
            }
        });
        // An absent user_type reads as "" and so takes the spinner branch.
        if (session.prefs.getString("user_type", "").equalsIgnoreCase("1")){
            affiliateSpinner.setVisibility(View.GONE);
            // No number segment here: user id 42 gives the prefix, then 42 and a trailing slash.
            inviteLinkEdit.setText(PreferenceStore.builderOf("https://invite.example/register/")
                    .append(session.getUserId()).append("/").toString());
            inviteLink = "https://invite.example/register/" + session.getUserId() + "/";
        }else {
         // The four checks are separate ifs on exclusive flag pairs, so at most one runs; flag
         // values other than "0" or "1" match none and leave the spinner without options or
         // listener.
         if (AppState.leftFlag.equalsIgnoreCase("0") && AppState.rightFlag.equalsIgnoreCase("0")) {
             helper.setupSpinner(singleLevelOptions, affiliateSpinner, getContext());

             affiliateSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                 @Override
                 public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                     // Index 0 (Left) gives number 1 and index 1 (Right) gives number 2.
                     switch (position) {
                         case 0:
                             inviteLinkEdit.setText(PreferenceStore.builderOf("https://invite.example/register/")
                                     .append(session.getUserId()).append("/1/").toString());
                             inviteLink = "https://invite.example/register/" +
                                     session.getUserId() + "/1/";
                             break;
                         case 1:
                             inviteLinkEdit.setText(PreferenceStore.builderOf("https://invite.example/register/")
                                     .append(session.getUserId()).append("/2/").toString());
                             inviteLink = "https://invite.example/register/" +
                                     session.getUserId() + "/2/";
                             break;
                     }
                 }

                 // With nothing selected the previous link stays in place.
                 @Override
                 public void onNothingSelected(AdapterView<?> parent) {

                 }
             });
         }
            // leftFlag "1": Left itself is not offered and indexes 0..2 map to 2, 3, 4; with user
            // id 42, picking Right Of Left (index 2) writes a link ending in 42/4/.
            if (AppState.leftFlag.equalsIgnoreCase("1") && AppState.rightFlag.equalsIgnoreCase("0")) {
                helper.setupSpinner(leftLevelOptions, affiliateSpinner, getContext());
                affiliateSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        switch (position) {
                            case 0:
                                inviteLinkEdit.setText(PreferenceStore.builderOf("https://invite.example/register/")
                                        .append(session.getUserId()).append("/2/").toString());

                                inviteLink = "https://invite.example/register/" +
                                        session.getUserId() + "/2/";

                                break;
                            case 1:
                                inviteLinkEdit.setText(PreferenceStore.builderOf("https://invite.example/register/")
                                        .append(session.getUserId()).append("/3/").toString());

                                inviteLink = "https://invite.example/register/" +
                                        session.getUserId() + "/3/";
                                break;
                            case 2:
                                inviteLinkEdit.setText(PreferenceStore.builderOf("https://invite.example/register/")
                                        .append(session.getUserId()).append("/4/").toString());

                                inviteLink = "https://invite.example/register/" +
                                        session.getUserId() + "/4/";
                                break;

                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });
            }
            // rightFlag "1": Right itself is not offered and indexes 0..2 map to 1, 5, 6.
            if (AppState.leftFlag.equalsIgnoreCase("0") && AppState.rightFlag.equalsIgnoreCase("1")) {
                helper.setupSpinner(rightLevelOptions, affiliateSpinner, getContext());
                affiliateSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        switch (position) {
                            case 0:
                                inviteLinkEdit.setText(PreferenceStore.builderOf("https://invite.example/register/")
                                        .append(session.getUserId()).append("/1/").toString());
                                inviteLink = "https://invite.example/register/" +
                                        session.getUserId() + "/1/";
                                break;
                            case 1:
                                inviteLinkEdit.setText(PreferenceStore.builderOf("https://invite.example/register/")
                                        .append(session.getUserId()).append("/5/").toString());
                                inviteLink = "https://invite.example/register/" +
                                        session.getUserId() + "/5/";
                                break;
                            case 2:
                                inviteLinkEdit.setText(PreferenceStore.builderOf("https://invite.example/register/")
                                        .append(session.getUserId()).append("/6/").toString());

                                inviteLink = "https://invite.example/register/" +
                                        session.getUserId() + "/6/";
                                break;

                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });
            }
            // Both flags "1": neither Left nor Right is offered and indexes 0..3 map to 3, 4, 5,
            // 6.
            if (AppState.leftFlag.equalsIgnoreCase("1") && AppState.rightFlag.equalsIgnoreCase("1")) {
                helper.setupSpinner(doubleLevelOptions, affiliateSpinner, getContext());
                affiliateSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        switch (position) {
                            case 0:
                                inviteLinkEdit.setText(PreferenceStore.builderOf("https://invite.example/register/")
                                        .append(session.getUserId()).append("/3/").toString());
                                inviteLink = "https://invite.example/register/" +
                                        session.getUserId() + "/3/";
                                break;
                            case 1:
                                inviteLinkEdit.setText(PreferenceStore.builderOf("https://invite.example/register/")
                                        .append(session.getUserId()).append("/4/").toString());
                                inviteLink = "https://invite.example/register/" +
                                        session.getUserId() + "/4/";
                                break;
                            case 2:
                                inviteLinkEdit.setText(PreferenceStore.builderOf("https://invite.example/register/")
                                        .append(session.getUserId()).append("/5/").toString());
                                inviteLink = "https://invite.example/register/" +
                                        session.getUserId() + "/5/";
                                break;
                            case 3:
                                inviteLinkEdit.setText(PreferenceStore.builderOf("https://invite.example/register/")
                                        .append(session.getUserId()).append("/6/").toString());

                                inviteLink = "https://invite.example/register/" +
                                        session.getUserId() + "/6/";
                                break;

                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });
            }


        }
        return root;
    }

    /**
     * Empty argument bundle; the fragment takes all its input from the session and AppState when
     * its view is created.
     */
    public static AffiliateFragment newInstance() {
        Bundle args = new Bundle();
        AffiliateFragment fragment = new AffiliateFragment();
        fragment.setArguments(args);
        return fragment;
    }
}
