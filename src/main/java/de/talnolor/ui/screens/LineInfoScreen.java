/*
 * Shows details for one line: a header with the product and a list of messages. The constructor
 * sets the title and installs an empty stop details adapter. Each time the view is created, a
 * LineInfoLoader thread fetches the real data and replaces that adapter. setLoading posts its
 * visibility changes to the UI thread, so the loader can call it from its background thread.
 */
package de.talnolor.ui.screens;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import de.talnolor.android.R;
import de.talnolor.app.AppContextProvider;
import de.talnolor.app.messages.MessageMapping;
import de.talnolor.data.NoteContainer;
import de.talnolor.data.model.MessageInfo;
import de.talnolor.framework.BaseDialogFragment;
import de.talnolor.ui.adapter.StopDetailsAdapter;
import de.talnolor.ui.location.view.LineStatusLineView;
import de.talnolor.ui.view.CustomListView;
import de.talnolor.ui.view.EmptyAdapterView;

public class LineInfoScreen extends BaseDialogFragment {

	/**
	 * Read by LineInfoLoader for the line id and op of its request.
	 */
	MessageInfo product;

	/**
	 * Package visible so LineInfoLoader and LineInfoVisibilityTask can reach these views; they
	 * stay null until onCreateView runs.
	 */
	CustomListView messageList;
	EmptyAdapterView loadingView;

	private StopDetailsAdapter<NoteContainer> adapter;

	public LineInfoScreen(AppContextProvider context, BaseDialogFragment parentScreen,
	        MessageInfo product) {
		super(context);
        setItemListener(new LineInfoNavigation(this, context, this, parentScreen));
		setTitle(getContext().getString(
		        R.string.haf_lineinfo_title_prefix)
		        + " " + product.getName());
		this.product = product;
		// Created with a null product so the list has an adapter before any data arrives.
		adapter = new StopDetailsAdapter<NoteContainer>(getContext(), MessageMapping.getInstance(getContext()).getContainer("LineInfo"), null);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	        Bundle savedInstanceState) {
		ViewGroup rootView = (ViewGroup) inflater.inflate(
		        R.layout.haf_screen_line_info, container, false);

		LineStatusLineView headView = (LineStatusLineView) rootView
		        .findViewById(R.id.line_status_head);
		if (headView != null) {
			headView.setProduct(product);
			headView.setNextIconVisibility(View.GONE);
		}

		messageList = (CustomListView) rootView.findViewById(R.id.line_status_message_list);

		messageList.setAdapter(adapter);

		loadingView = (EmptyAdapterView) rootView.findViewById(R.id.line_status_loading_view);

		// A new loader thread starts on every view creation, so recreating the view fetches the
		// line again.
		new Thread(new LineInfoLoader(this)).start();

		return rootView;
	}

	void setLoading(boolean loading) {
		postToUi(new LineInfoVisibilityTask(this, loading));
	}

}
