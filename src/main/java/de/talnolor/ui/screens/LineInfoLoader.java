/*
 * Runs off the UI thread to fetch details for the screen's line and put a filled stop details
 * adapter into its message list. It builds a parser factory, a converter and a request from the
 * screen's context and product, and marks the screen as loading around the network call. If any
 * step yields null, the list is left unchanged.
 */
package de.talnolor.ui.screens;

import de.talnolor.app.NetworkException;
import de.talnolor.app.messages.MessageMapping;
import de.talnolor.data.ProductSource;
import de.talnolor.hci.convert.LineDetailsConverter;
import de.talnolor.hci.model.HCIRequest;
import de.talnolor.hci.request.HciParserFactory;
import de.talnolor.net.RequesterFactory;
import de.talnolor.net.hci.HciClient;
import de.talnolor.net.hci.HciRequestFactory;
import de.talnolor.ui.adapter.StopDetailsAdapter;

class LineInfoLoader implements Runnable {
    final LineInfoScreen screen;

    LineInfoLoader(LineInfoScreen screen) {
        this.screen = screen;
    }

    @Override
    public void run() {
        // A null factory, converter or request ends the run before the loading state is touched,
        // so no progress indicator appears.
        HciParserFactory factory = HciRequestFactory.getParserFactory(this.screen.getContext());
        if (factory != null) {
            LineDetailsConverter converter = factory.createConverter();
            HCIRequest request = factory.buildRequest(this.screen.product.getLineId(), this.screen.product.getOp(), true);
            if (converter != null && request != null) {
                this.screen.setLoading(true);
                try {
                    ProductSource ps = converter.convertLineDetails(new HciClient(this.screen.getContext())
                            .execute(RequesterFactory.create(this.screen.getContext()), request, null));
                    // Only a result that carries a product replaces the empty adapter set up by
                    // the screen's constructor.
                    if (ps != null && ps.getProduct() != null) {
                        this.screen.messageList.setAdapter(new StopDetailsAdapter<>(this.screen.getContext(), MessageMapping.getInstance(this.screen.getContext())
                                .getContainer("LineInfo"), ps.getProduct()));
                    }
                } catch (NetworkException e) {
                }
                // Also reached after a NetworkException, so the loading view is hidden again when
                // the request fails that way.
                this.screen.setLoading(false);
            }
        }
    }
}
