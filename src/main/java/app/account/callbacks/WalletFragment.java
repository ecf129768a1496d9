/*
 * Shows the wallet address held in AppState and turns two text views into buttons that open
 * WithdrawalActivity and SendActivity. Beyond the three view references the fragment keeps no
 * state and takes no arguments.
 */
package app.account.callbacks;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.attach.model.AppState;

import com.company.fsb.R;
import com.company.fsb.views.activity.SendActivity;
import com.company.fsb.views.activity.WithdrawalActivity;

public class WalletFragment extends Fragment {

    public TextView withdrawalText;
    public TextView walletText;
    public TextView sendText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.wallet_rectangle_fragment, container, false);

        getContext().getSharedPreferences("preference", Context.MODE_PRIVATE);
        withdrawalText = root.findViewById(R.id.withdrawal_tv);
        sendText = root.findViewById(R.id.tv_send);
        walletText = root.findViewById(R.id.wallet_txt);
        // The value is read once at view creation. PagedProfitResultHandler sets AppState.walletAddress
        // only after a successful history load, so an earlier view shows whatever AppState held
        // then.
        walletText.setText(AppState.walletAddress);
        // Both buttons start their activity with a plain Intent carrying no extras, so the shown
        // wallet address is not passed along.
        withdrawalText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(),  WithdrawalActivity.class));
            }
        });
        sendText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(),  SendActivity.class));
            }
        });

        return root;
    }
    /**
     * Empty bundle; nothing is read back from the arguments, all input comes from AppState when
     * the view is created.
     */
    public static WalletFragment newInstance() {
        Bundle args = new Bundle();
        WalletFragment fragment = new WalletFragment();
        fragment.setArguments(args);
        return fragment;
    }
}
