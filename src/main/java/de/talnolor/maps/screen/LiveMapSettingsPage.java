/*
 * Builds the live map filter page: a product list plus toggles for the network layer, train
 * numbers, trains without rt and the train position mode. Each control writes straight into the
 * shared LiveMapFilter and calls notifyChanged, so changes apply as they are made; the OK button
 * only runs the SettingsOkAction. prepare must run before the view is created, because the product
 * adapter is built from the stored zoom holder. ProductClickListener and TrainPosModeClickListener
 * reach back into the package-private fields productAdapter, mapData and trainPosButton.
 */
package de.talnolor.maps.screen;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import de.talnolor.android.R;
import de.talnolor.app.AppContextProvider;
import de.talnolor.data.TalnolorDataTypes.ZugPosMode;
import de.talnolor.framework.BaseDialogFragment;
import de.talnolor.maps.overlay2.LineNumberMode;
import de.talnolor.maps.overlay2.LiveMapFilter;
import de.talnolor.maps.overlay2.MapConfig;
import de.talnolor.maps.overlay2.TrinasMode;
import de.talnolor.maps.overlay2.ZoomLevelHolder;
import de.talnolor.ui.adapter.ProductFilterAdapter;
import de.talnolor.ui.dialog.DialogStyler;
import de.talnolor.ui.view.ComplexButton;
import de.talnolor.ui.view.CustomListView;
import de.talnolor.utils.AppUtils;

public class LiveMapSettingsPage extends MapSettingsTab implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    private ZoomLevelHolder mapSettings;
    /**
     * Created in onCreateView only when the product list view exists; ProductClickListener reads
     * products through it.
     */
    ProductFilterAdapter productAdapter;
    LiveMapFilter mapData;
    private SettingsOkAction okAction;
    /**
     * Null until onCreateView runs, or when the layout lacks the button; TrainPosModeClickListener
     * checks for null before updating its summary.
     */
    ComplexButton trainPosButton;
    private MapConfig filter;

    public LiveMapSettingsPage(BaseDialogFragment screen, MapConfig filter, LiveMapFilter data, AppContextProvider activity) {
        super(activity);
        // The page serves as the caller here and is also the dialog that confirm later hands to
        // onCommand, with the settings screen as parent.
        okAction = new SettingsOkAction(this, talnolorContext, this, screen);
        this.setItemListener(okAction);
        this.filter = filter;
        this.mapData = data;
    }

    @Override
    public void prepare(ZoomLevelHolder settings) {
        super.prepare(settings);
        // Stored for the ProductFilterAdapter that onCreateView builds.
        mapSettings = settings;
    }

    @Override
    public int getRequest() {
        // Returns a string resource id, which PageContainer uses as the header text.
        return R.string.haf_map_filter_tab_product;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View main = inflater.inflate(R.layout.haf_screen_livemap_settings, container, false);

        // set products
        CustomListView productList = (CustomListView) main.findViewById(R.id.list_livemap_products);
        // Each view lookup is null-checked, so layouts that omit a control still inflate.
        if (productList != null) {
            productAdapter = new ProductFilterAdapter(talnolorContext.getContext(), mapSettings, mapData.getProducts());
            productList.setAdapter(productAdapter);
            productList.setOnItemClickListener(new ProductClickListener(this));
        }

        // set 'ok' button listener
        Button okBtn = (Button) main.findViewById(R.id.button_livemap_ok);
        if (okBtn != null) {
            okBtn.setOnClickListener(this);
        }

        // set 'show network' checkbox
        CheckBox networkBox = (CheckBox) main.findViewById(R.id.check_livemap_network);
        if (networkBox != null) {
            // The network toggle is offered only when the map config has a network layer;
            // otherwise it is hidden and gets no listener.
            if (filter != null && filter.getNetworkLayer() != null) {
                networkBox.setChecked(mapData.isNetworkLayer());
                networkBox.setOnCheckedChangeListener(this);
            } else {
                networkBox.setVisibility(View.GONE);
            }
        }

        // set 'with train numbers' checkbox
        CheckBox trainNumbersBox = (CheckBox) main.findViewById(R.id.check_livemap_trainnumbers);
        if (trainNumbersBox != null) {
            // The checked state is set before the listener is attached, so restoring it does not
            // fire onCheckedChanged or notifyChanged.
            trainNumbersBox.setChecked(mapData.getLineNumberMode() == LineNumberMode.Activated);
            if (mapData.getLineNumberMode() == LineNumberMode.NotAvailable) {
                trainNumbersBox.setVisibility(View.GONE);
            } else {
                trainNumbersBox.setOnCheckedChangeListener(this);
            }
        }

        // set 'with trains without rt' checkbox
        CheckBox trinasBox = (CheckBox) main.findViewById(R.id.check_livemap_trains_without_rt);
        if (trinasBox != null) {
            trinasBox.setChecked(mapData.getTrinasMode() == TrinasMode.Activated);
            if (mapData.getTrinasMode() == TrinasMode.NotAvailable) {
                trinasBox.setVisibility(View.GONE);
            } else {
                trinasBox.setOnCheckedChangeListener(this);
            }
        }

        // show 'train position mode' button if available
        trainPosButton = (ComplexButton) main.findViewById(R.id.button_livemap_trainposmode);
        if (trainPosButton != null) {
            // A choice needs at least two modes, so with one mode or none the button is hidden;
            // otherwise its summary shows the current mode.
            if (mapData.parseZugPosModes().length < 2) {
                trainPosButton.setVisibility(View.GONE);
            } else {
                trainPosButton.setSummaryText(getTrainPosModeText(mapData.getZugPosMode()));
                trainPosButton.setOnClickListener(this);
            }
        }

        TextView zoomNearer = (TextView) main.findViewById(R.id.text_livemap_prod_zoom_nearer);
        // The zoom-nearer note is hidden when the adapter's isAllZoomVisible is true.
        if (zoomNearer != null && productAdapter.isAllZoomVisible()) {
            zoomNearer.setVisibility(View.GONE);
        }

        return main;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.button_livemap_ok) {
            // Confirming only runs the OK action, because the filter values were already written
            // as each control changed.
            okAction.confirm();
        } else if (view.getId() == R.id.button_livemap_trainposmode) {
            // show position mode selection
            showTrainPosModeDialog();
        }
    }

    private void showTrainPosModeDialog() {
        ZugPosMode[] posModes = mapData.parseZugPosModes();
        // Labels are built in the order of parseZugPosModes, so the clicked index maps back to the
        // same mode when TrainPosModeClickListener parses the modes again.
        String[] posTextModes = new String[posModes.length];
        for (int i = 0; i < posTextModes.length; i++) {
            posTextModes[i] = getTrainPosModeText(posModes[i]);
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle(R.string.haf_livemap_trainposmode_title).setItems(posTextModes, new TrainPosModeClickListener(this));
        // In test mode the dialog is styled through DialogStyler; otherwise the plain builder
        // dialog is used.
        Dialog dialog = AppUtils.testEnabled ? DialogStyler.style(builder, R.string.haf_livemap_trainposmode_title) : builder.create();
        dialog.show();
    }

    @Override
    public void onCheckedChanged(CompoundButton checkBox, boolean on) {
        if (checkBox.getId() == R.id.check_livemap_network) {
            // Reads isChecked from the view, which matches the on argument.
            mapData.setNetworkLayer(checkBox.isChecked());
        } else if (checkBox.getId() == R.id.check_livemap_trainnumbers) {
            mapData.setLineNumberMode(checkBox.isChecked() ? LineNumberMode.Activated : LineNumberMode.Deactivated);
        } else if (checkBox.getId() == R.id.check_livemap_trains_without_rt) {
            mapData.setTrinasMode(checkBox.isChecked() ? TrinasMode.Activated : TrinasMode.Deactivated);
        }
        // Runs after every call, even for a view whose id matches none of the three boxes.
        mapData.notifyChanged();
    }

    /**
     * A small helper method to convert the position-mode enum to a text for screen display.
     *
     * @param posMode an enum value representing the position mode
     * @return the name for this value
     */
    String getTrainPosModeText(ZugPosMode posMode) {
        // A mode not listed below yields this empty string.
        String posText = "";
        if (posMode == ZugPosMode.REPORT_ONLY) {
            posText = getContext().getResources().getString(R.string.haf_livemap_trainposmode_report_only);
        } else if (posMode == ZugPosMode.CALC) {
            posText = getContext().getResources().getString(R.string.haf_livemap_trainposmode_calc);
        } else if (posMode == ZugPosMode.CALC_FOR_REPORT_START) {
            posText = getContext().getResources().getString(R.string.haf_livemap_trainposmode_calc_for_report_start);
        }
        return posText;
    }

}
