/*
 * Lists District names in a RecyclerView and filters them by a search string. districtList holds
 * what is displayed, and districtNames is the full source. filter rebuilds districtList from
 * districtNames on every call, so successive searches never narrow an already filtered list.
 */
package ir.zallanex.piping24.shop.view.adapter;

import android.annotation.SuppressLint;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import ir.zallanex.piping24.R;
import ir.zallanex.piping24.entities.District;

import java.util.List;
import java.util.Locale;

public class SearchListAdapter extends RecyclerView.Adapter<SearchListAdapter.ViewHolder> {

	/**
	 * This is the very list given to the constructor; filter clears and refills it in place, so
	 * the caller's list changes too.
	 */
	private List<District> districtList;
	private String[] districtNames;

	public SearchListAdapter(List<District> districtList, String[] districtNames) {

		this.districtList = districtList;
		this.districtNames = districtNames;

	}

	@Override
	public SearchListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_row_search, parent, false);

		return new SearchListAdapter.ViewHolder(view);

	}


	@Override
	public void onBindViewHolder(SearchListAdapter.ViewHolder holder, int position) {

		District district = districtList.get(position);

		holder.name.setText(district.getName());

	}


	@Override
	public int getItemCount() {

		return districtList.size();

	}


	public class ViewHolder extends RecyclerView.ViewHolder {

		@BindView(R.id.txt_name) TextView name;

		@SuppressLint("ClickableViewAccessibility")
		public ViewHolder(View itemView) {

			super(itemView);

			ButterKnife.bind(this, itemView);

		}

	}


	public void filter(String strSearch){

		// The query and each name are lowercased with the default locale, which makes the match
		// case-insensitive: "Tehran" matches "teh".
		strSearch = strSearch.toLowerCase(Locale.getDefault());

		// An empty search brings back every district. A null search throws.
		if(strSearch.length() > 0){

			// clear all data
			districtList.clear();

			// create a new list based on search
			for (String districtName : districtNames) {

				// if search contains in field
				if(districtName.toLowerCase(Locale.getDefault()).contains(strSearch)){

					// Rebuilt entries carry id 1 whatever district they name.
					District district = new District(1, districtName);

					districtList.add(district);

				}

			}

			notifyDataSetChanged();

		} else {

			// Refills the list with every name, in the order of districtNames.
			districtList.clear();
			for (String districtName : districtNames) {
				districtList.add(new District(1, districtName));
			}
			notifyDataSetChanged();

		}

	}

}
