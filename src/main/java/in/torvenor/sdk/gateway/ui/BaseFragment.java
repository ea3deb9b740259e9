package in.torvenor.sdk.gateway.ui;

import androidx.fragment.app.Fragment;

public class BaseFragment extends Fragment {
    public BaseFragment(int contentLayoutId) {
        super(contentLayoutId);
    }
}
