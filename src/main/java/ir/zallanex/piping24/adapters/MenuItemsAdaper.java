/*
 * Inflates list_row_menu_item rows for a RecyclerView. Binding writes nothing into a row, the
 * holder keeps no view references, and the row count is the size of the package-visible menuItems
 * list.
 */
package ir.zallanex.piping24.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ir.zallanex.piping24.R;

import java.util.List;

public class MenuItemsAdaper extends RecyclerView.Adapter<MenuItemsAdaper.ViewHolder>{

    List menuItems;

    public MenuItemsAdaper(){

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_row_menu_item, parent, false);

        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

    }

    @Override
    public int getItemCount() {
        return menuItems.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View v) {
            super(v);
        }

    }

}
