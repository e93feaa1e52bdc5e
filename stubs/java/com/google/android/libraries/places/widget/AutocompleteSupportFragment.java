/*
 * Stand-in for the Google Places SDK's AutocompleteSupportFragment: a fragment created from the
 * layout's <fragment> tag holding the search field (places_autocomplete_search_input). Clicking
 * the field opens a search box; the text entered there comes back to the listener as a Place
 * whose name is the text up to the first comma and whose address is the whole text. There is no
 * place lookup behind it.
 */
package com.google.android.libraries.places.widget;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.google.android.gms.common.api.Status;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.widget.listener.PlaceSelectionListener;
import com.veldanex.nemoahn.R;

import java.util.ArrayList;
import java.util.List;

/**
 * This extends the platform android.app.Fragment, while the SDK's AutocompleteSupportFragment is
 * an androidx fragment.
 */
public class AutocompleteSupportFragment extends Fragment {
	private EditText searchInput;
	private List<Place.Field> placeFields = new ArrayList<Place.Field>();
	private PlaceSelectionListener listener;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.places_autocomplete_fragment, container, false);
		searchInput = (EditText) view.findViewById(R.id.places_autocomplete_search_input);
		searchInput.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openSearch();
			}
		});
		return view;
	}

	public void setText(CharSequence text) {
		searchInput.setText(text);
	}

	public void setPlaceFields(List<Place.Field> fields) {
		placeFields = new ArrayList<Place.Field>(fields);
	}

	public void setOnPlaceSelectedListener(PlaceSelectionListener placeSelectionListener) {
		listener = placeSelectionListener;
	}

	private void openSearch() {
		final EditText query = new EditText(getActivity());
		query.setText(searchInput.getText());
		new AlertDialog.Builder(getActivity())
				.setTitle(android.R.string.search_go)
				.setView(query)
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						String text = query.getText().toString().trim();
						int comma = text.indexOf(',');
						String name = comma < 0 ? text : text.substring(0, comma).trim();
						searchInput.setText(text);
						if (listener != null) {
							listener.onPlaceSelected(new Place(placeFields.contains(Place.Field.NAME) ? name : null,
									placeFields.contains(Place.Field.ADDRESS) ? text : null));
						}
					}
				})
				.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (listener != null) {
							listener.onError(new Status(Status.CANCELED, "canceled"));
						}
					}
				})
				.show();
	}
}
