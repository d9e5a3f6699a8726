/*
 * Base for fragments that inflate the layout named by getLayoutId, bind ButterKnife views to it,
 * and then, once the host activity exists, run initData followed by initView.
 */
package app.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

public abstract class BaseFragment extends Fragment {

    public String tag = getClass().getSimpleName();
    public Context activity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), null);
        // Binding happens before the view is returned, so the bound fields are already set by the
        // time onActivityCreated calls initData and initView.
        ButterKnife.bind(this, view);
        return view;
    }

    public void initView(View view) {
    }

    public abstract int getLayoutId();

    public abstract void initData();

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // activity is set before initData so subclasses can use it there.
        this.activity = getActivity();
        initData();
        // The views are set up after initData, which reads what they show.
        initView(getView());
    }
}
