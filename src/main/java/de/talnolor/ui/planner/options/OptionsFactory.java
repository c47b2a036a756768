/*
 * Maps an OptionMode to the options page that edits it and to the text summary shown on its
 * button. Both switches cover the concrete modes explicitly. DEFAULT goes to a fallback, and a
 * null mode makes the switch throw a NullPointerException. MultimodalOptions relies on
 * createSummary, and the click path relies on create.
 */
package de.talnolor.ui.planner.options;

import android.content.Context;

import de.talnolor.app.AppConfig;
import de.talnolor.app.AppContextProvider;
import de.talnolor.data.request2.JourneyRequest;
import de.talnolor.framework.BaseDialogFragment;
import de.talnolor.utils.AlternateTextBuilder;
import de.talnolor.utils.DetailTextBuilder;
import de.talnolor.utils.HtmlReport;
import de.talnolor.utils.Labeled;
import de.talnolor.utils.TextContent;
import de.talnolor.utils.TextDescriptor;
import de.talnolor.utils.TextReport;
import de.talnolor.utils.TripOptionsSummary;

public class OptionsFactory {

    public static ConnectionOptions create(AppContextProvider app, BaseDialogFragment framework, JourneyRequest request, OptionMode mode) {
        switch (mode) {
            case PUBLIC_TRANSPORT:
                // Public transport uses the plain base page, not a subclass.
                return new ConnectionOptions(app, framework, request);
            case VIA:
                return new ViaOptions(app, framework, request);
            case ANTI_VIA:
                return new AntiviaOptionsView(app, framework, request);
            case WALK:
                return new WalkOptions(app, framework, request);
            // Products has a page here but no summary case below, so its summary falls to the
            // default.
            case PRODUCSTS:
                return new ProductsOptions(app, framework, request);
            case BIKE:
                return new BikeOptions(app, framework, request);
            case CAR:
                return new CarOptions(app, framework, request);
            default:
                // For DEFAULT, the config chooses between the multimodal overview and the plain
                // base page.
                return AppConfig.getInstance().enablesMultimodalPages() ? new MultimodalOptions(app, framework, request) : new ConnectionOptions(app, framework, request);
        }
    }

    public static Labeled createSummary(Context ctx, JourneyRequest request, OptionMode mode) {
        switch (mode) {
            case PUBLIC_TRANSPORT:
                // Each mode has its own Labeled builder, and every one is given the same context
                // and request.
                return new TextContent(ctx, request);
            case VIA:
                return new DetailTextBuilder(ctx, request);
            case ANTI_VIA:
                return new TextDescriptor(ctx, request);
            case WALK:
                return new AlternateTextBuilder(ctx, request);
            case BIKE:
                return new TextReport(ctx, request);
            case CAR:
                return new HtmlReport(ctx, request);
            default:
                // Used for DEFAULT and PRODUCSTS, which have no dedicated summary.
                return new TripOptionsSummary(ctx, request);
        }
    }
}
