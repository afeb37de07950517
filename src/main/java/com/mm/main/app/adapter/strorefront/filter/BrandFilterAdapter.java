/*
 * Lists brand filter items in a ListView and narrows them by text search. brands holds the full
 * set the search scans, and filteredBrands holds the rows shown. BrandFilter builds a new match
 * list from brands in its filtering step and swaps it into filteredBrands when publishing. Both
 * lists copy the caller's list but share its FilterItem2 objects, so a check toggled on a shown
 * row stays on that item after the search changes.
 */
package com.mm.main.app.adapter.strorefront.filter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.mm.main.app.checkout.FilterItem2;
import com.mm.main.app.manager.ImageLoader;
import com.mm.main.app.schema.Brand;
import com.mm.main.app.utils.ImageUrlUtil;
import com.mm.storefront.app.R;

import java.util.ArrayList;
import java.util.List;

public class BrandFilterAdapter extends BaseAdapter implements Filterable {
  protected final Activity activity;
  private Drawable tickDrawable;

  /**
   * Full brand list that performFiltering scans; replacing it through setBrands changes only what
   * the next search sees.
   */
  protected List<FilterItem2<Brand>> brands;

  /**
   * Rows currently displayed; every position passed to getView, getItem and toggleItem indexes
   * this list, not brands.
   */
  protected List<FilterItem2<Brand>> filteredBrands;

  private BrandFilter filter = new BrandFilter();

  private Integer selectedPosition;

  public BrandFilterAdapter(Activity activity, List<FilterItem2<Brand>> brands, Integer selectedPosition) {
    this.activity = activity;
    this.brands = new ArrayList<>(brands);
    this.filteredBrands = new ArrayList<>(brands);
    this.selectedPosition = selectedPosition;

    tickDrawable = this.activity.getResources().getDrawable(R.drawable.icon_tick);
  }

  @Override
  public int getCount() {
    return filteredBrands.size();
  }

  @Override
  public Object getItem(int position) {
    return filteredBrands.get(position);
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  @SuppressLint("InflateParams")
  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    final FilterItem2<Brand> item = filteredBrands.get(position);

    if (convertView == null) {
      // A row is only inflated when no recycled row is offered, so every field set below must be
      // reset on each call.
      convertView = activity.getLayoutInflater().inflate(R.layout.brand_filter_selection_item, null, true);
    }

    ImageView image = (ImageView) convertView.findViewById(R.id.ivBrandLogo);
    String url = ImageUrlUtil.buildResizedImageUrl(item.getValue().getHeaderLogoImage(), ImageUrlUtil.ImageSize.Small, ImageUrlUtil.ImageType.Brand);
    ImageLoader.getInstance().loadImage(url, image);


    TextView textview1 = (TextView) convertView.findViewById(R.id.tvName1);
    textview1.setText(item.getValue().getBrandName());
    TextView textview2 = (TextView) convertView.findViewById(R.id.tvName2);
    textview2.setText(item.getValue().getBrandNameInvariant());

    ImageView view = (ImageView) convertView.findViewById(com.yalantis.ucrop.R.id.image);

    // The tick is cleared for unchecked items because a recycled row may still show the tick of
    // its previous item.
    if (item.isChecked()) {
      view.setImageDrawable(tickDrawable);
    } else {
      view.setImageDrawable(null);
    }

    return convertView;
  }

  /**
   * Flips the checked flag of the shown row at position; negative positions are ignored, and the
   * adapter is not notified here.
   */
  public void toggleItem(Integer position) {
    if (position >= 0) {
      filteredBrands.get(position).setChecked(!(filteredBrands.get(position).isChecked()));
    }
  }

  @Override
  public Filter getFilter() {
    return filter;
  }

  public List<FilterItem2<Brand>> getBrands() {
    return new ArrayList<>(brands);
  }

  public void setBrands(List<FilterItem2<Brand>> brands) {
    this.brands = new ArrayList<>(brands);
  }

  public void setFilteredBrands(List<FilterItem2<Brand>> filteredBrands) {
    this.filteredBrands = new ArrayList<>(filteredBrands);
    notifyDataSetChanged();
  }

  private class BrandFilter extends Filter {

    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
      String filterString = constraint == null ? "" : constraint.toString().toLowerCase();

      FilterResults results = new FilterResults();

      final List<FilterItem2<Brand>> list = brands;

      int count = list.size();
      final ArrayList<FilterItem2<Brand>> nlist = new ArrayList<>(count);

      String filterableString;

      // An empty or null query copies every brand, so clearing the search restores the full list.
      if (TextUtils.isEmpty(constraint)) {
        for (int i = 0; i < count; i++) {
          nlist.add(list.get(i));
        }
      } else {

        for (int i = 0; i < count; i++) {
          // Name and invariant name are joined with a space and matched case-insensitively, so for
          // a brand named Acme with invariant ACME the query me ac matches the joined text acme
          // acme.
          filterableString = list.get(i).getValue().getBrandName() + " " + list.get(i).getValue().getBrandNameInvariant();
          if (filterableString.toLowerCase().contains(filterString)) {
            nlist.add(list.get(i));
          }
        }
      }
      results.values = nlist;
      results.count = nlist.size();
      return results;
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void publishResults(CharSequence constraint, FilterResults results) {
      ArrayList<FilterItem2<Brand>> filterList = (ArrayList<FilterItem2<Brand>>) results.values; // has the filtered values
      filteredBrands = new ArrayList<>(filterList);
      notifyDataSetChanged();
    }
  }

}
