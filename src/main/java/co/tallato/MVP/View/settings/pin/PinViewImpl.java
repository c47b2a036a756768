/*
 * Fragment screen that turns the PIN lock on or off and offers a reset row, passing each action to
 * a PinPresenterImpl. When the view is created, widgets are bound and analytics registered. Each
 * resume sets the toolbar title, installs the switch listener and then asks the presenter to
 * initialise. The switch listener and setSwitchChecked both show the reset row when the switch
 * becomes checked and hide it when it becomes unchecked.
 */
package co.tallato.MVP.View.settings.pin;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import co.tallato.Helpers.AppConstants;
import co.tallato.MVP.Presenter.settings.pin.PinPresenter;
import co.tallato.MVP.Presenter.settings.pin.PinPresenterImpl;
import co.tallato.MasterActivity;
import co.tallato.R;

import com.hannesdorfmann.mosby.mvp.MvpFragment;

/**
 * Pin View Implementation
 */
public class PinViewImpl extends MvpFragment<PinPresenter> implements PinView {
    private static final String TAG = PinViewImpl.class.getSimpleName();

    /**
     * Package-visible so the binder in the same package can assign it; null after unbind.
     */
    @Bind(R.id.pinCodeSwitch)
    Switch pinCodeSwitch;
    @Bind(R.id.resetPinLL)
    LinearLayout resetPinLL;

    public PinViewImpl() {
    }

    @Override
    protected PinPresenter createPresenter() {
        return new PinPresenterImpl();
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_pin_code;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding must happen here, before onResume, which uses both widgets.
        ButterKnife.bind(this, view);
        presenter.registerAnalytics();
    }

    private void setupPinSwitch() {
        // Checking shows the reset row and starts setting the PIN if none is set yet.
        // Unchecking hides the row and removes the PIN if one is set.
        pinCodeSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    resetPinLL.setVisibility(View.VISIBLE);
                    // The isPinSet checks keep the switch from starting a PIN setup when one
                    // exists or removing one that doesn't; e.g. checking the switch with a PIN
                    // already set only shows the row.
                    if (!AppConstants.isPinSet()) {
                        presenter.setPin(getContext());
                    }
                } else {
                    resetPinLL.setVisibility(View.GONE);
                    if (AppConstants.isPinSet()) {
                        //turn it off
                        presenter.removePIN();
                    }
                }
            }
        });
    }

    /**
     * Will programmatically check the state of the switch
     * @param checked
     */
    @Override
    public void setSwitchChecked(boolean checked) {
        Log.d(TAG, "setSwitchChecked() called with: " + "checked = [" + checked + "]");
        // When the state actually changes, setChecked also fires the listener installed in
        // setupPinSwitch, which then runs its isPinSet checks.
        pinCodeSwitch.setChecked(checked);
        if (checked) {
            resetPinLL.setVisibility(View.VISIBLE);
        } else {
            resetPinLL.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.resetPinLL)
    public void resetPIN() {
        presenter.resetPIN(getContext());
    }

    @Override
    public void onResume() {
        super.onResume();
        MasterActivity.toolbar.setTitle("PIN Code");
        // The listener is reinstalled on every resume, replacing the previous one, before the
        // presenter's init runs.
        setupPinSwitch();
        presenter.init();
    }
}
