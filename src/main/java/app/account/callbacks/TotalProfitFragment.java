package app.account.callbacks;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.attach.model.AppState;

import com.company.fsb.R;

/**
 * Shows AppState.totalProfit as it was when the view was created. A later update from
 * PagedProfitResultHandler appears only after the view is created again.
 */
public class TotalProfitFragment extends Fragment {
    public TextView totalProfitText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(
                R.layout.total_profit_rectangle_fragment,
                container,
                false
        );
        totalProfitText = v.findViewById(R.id.total_profit_tv);
        totalProfitText.setText(AppState.totalProfit);
        return v;
    }

    public static TotalProfitFragment newInstance() {
        Bundle args = new Bundle();
        TotalProfitFragment fragment = new TotalProfitFragment();
        fragment.setArguments(args);
        return fragment;
    }
}
