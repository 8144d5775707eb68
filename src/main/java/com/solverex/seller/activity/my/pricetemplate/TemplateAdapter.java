/*
 * Turns a list of price templates into ListView rows that show each template's name and id, with
 * select, edit and delete actions. The adapter reads the list object it was given, so its owner
 * refreshes the rows by changing that list and calling notifyDataSetChanged. Taps go to an
 * optional OnManageListener, and while no listener is set they do nothing.
 */
package com.solverex.seller.activity.my.pricetemplate;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solverex.seller.R;
import com.solverex.seller.task.bean.TemplateListBean.Template;

import java.util.ArrayList;

public class TemplateAdapter extends BaseAdapter {
    /**
     * Starts empty so that a null list passed to the constructor gives a count of zero instead of
     * failing.
     */
    private ArrayList<Template> mTemplates = new ArrayList<>();
    private Context mContext;
    private OnManageListener mOnManageListener;

    public TemplateAdapter(Context context, ArrayList<Template> templates) {
        mContext = context;
        // Keeps the caller's list by reference rather than a copy, so the owner's later changes
        // show up here once the view is notified.
        if (templates != null) {
            mTemplates = templates;
        }
    }

    @Override
    public int getCount() {
        return mTemplates.size();
    }

    @Override
    public Object getItem(int position) {
        return mTemplates.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the row id, since rows have no other stable id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Child views are looked up only when a row is first inflated; a recycled row reuses the
        // holder stored in its tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.template_list_item, null);
            viewHolder = new ViewHolder();
            viewHolder.templateLayout = (LinearLayout) convertView.findViewById(R.id.ll_template);
            viewHolder.nameText = (TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.idText = (TextView) convertView.findViewById(R.id.tv_id);
            viewHolder.editText = (TextView) convertView.findViewById(R.id.tv_edit);
            viewHolder.deleteText = (TextView) convertView.findViewById(R.id.tv_delete);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final Template template = mTemplates.get(position);
        viewHolder.nameText.setText(template.getName());
        // Appending to an empty string makes the id text; a bare int passed to setText would be
        // read as a string resource id.
        viewHolder.idText.setText(template.gettId() + "");
        // Listeners are set again on every bind so that a recycled row acts on the template it now
        // shows, not the one it held before.
        viewHolder.templateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnManageListener != null) {
                    mOnManageListener.onSelect(template);
                }
            }
        });

        viewHolder.editText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnManageListener != null) {
                    mOnManageListener.onEdit(template.gettId());
                }
            }
        });

        viewHolder.deleteText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnManageListener != null) {
                    // canDelete is true only while more than one template is listed, so with
                    // exactly one the listener is told deletion is not allowed and decides what to
                    // show.
                    if (mTemplates != null && mTemplates.size() > 1) {
                        mOnManageListener.onDelete(template.gettId(), true);

                    } else {
                        mOnManageListener.onDelete(template.gettId(), false);
                    }
                }
            }
        });
        return convertView;
    }

    public void setOnManageListener(OnManageListener onManageListener) {
        mOnManageListener = onManageListener;
    }

    private class ViewHolder {
        LinearLayout templateLayout;
        TextView nameText;
        TextView idText;
        TextView editText;
        TextView deleteText;
    }

    /**
     * 处理管理页面回调
     */
    public interface OnManageListener {

        void onSelect(Template template);

        void onEdit(int templateId);

        void onDelete(int templateId, boolean canDelete);
    }
}
