/*
 * Feeds a grid of AppInfo entries. Each cell is inflated from splash_adview_listitem1 once and
 * then reused, shows the app name as an endlessly scrolling one-line marquee, and has its icon
 * loaded by Picasso from the entry's icon string. The list passed in is stored, not copied, so
 * getCount and getView read its current contents.
 */
package click.pregnancytestmachineprank.splash;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import click.pregnancytestmachineprank.R;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class AppListAdapter extends BaseAdapter {
	ArrayList<AppInfo> items;
	LayoutInflater inflater;
	Context context;

	public AppListAdapter(Context context, ArrayList<AppInfo> items) {
		this.context = context;
		this.items = items;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position rather than the AppInfo; callers look entries up in their own list
		// by position, as WelcomeActivity's click listener does with topApps.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The holder is tagged on first inflation, but its views are looked up again on every
		// call, so a reused cell is filled the same way as a new one.
		ViewHolder vh = null;
		if (convertView == null) {
			vh = new ViewHolder();
			convertView = inflater.inflate(R.layout.splash_adview_listitem1,
					null);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		vh.icon = (ImageView) convertView.findViewById(R.id.appicon);
		vh.name = (TextView) convertView.findViewById(R.id.appname);
		vh.name.setText(items.get(position).getName());
        // A TextView's marquee runs only while it is selected; the repeat limit of -1 makes it
        // scroll forever.
        vh.name.setSelected(true);
        vh.name.setSingleLine(true);
        vh.name.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        vh.name.setHorizontallyScrolling(true);
        vh.name.setLines(1);
        vh.name.setMarqueeRepeatLimit(-1);

		Picasso.with(context).load(items.get(position).getIcon()).into(vh.icon);
		return convertView;
	}

	private class ViewHolder {
		TextView name;
		ImageView icon;
	}
}
