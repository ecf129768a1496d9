/*
 * Builds one dashboard tab page that shows AppState.userNumber and a button opening SubActivity.
 */
package app.account.callbacks;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.attach.model.AppState;

import com.company.fsb.R;
import com.company.fsb.views.activity.SubActivity;

public class InvitedFragment extends Fragment {

    public TextView userNumberText;

    /**
     * The arguments Bundle is empty and this class never reads it.
     */
    public static InvitedFragment newInstance() {
        Bundle args = new Bundle();
        InvitedFragment fragment = new InvitedFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.invited_rectangle_fragment, container, false);

        TextView detailButton = root.findViewById(R.id.btn_detail);
        userNumberText = root.findViewById(R.id.user_number);

        // The number is read once, when the view is built; the dashboards set it on each
        // successful load, so a later change shows only after this view is created again.
        userNumberText.setText(AppState.userNumber);

        detailButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getContext(), SubActivity.class));
            }
        });

        return root;
    }
}
