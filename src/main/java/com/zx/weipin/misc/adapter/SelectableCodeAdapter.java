/*
 * Shows code names as toggle buttons, each backed by a check box, and tracks which codes are
 * chosen in a map from code value to displayed name. getView styles each row from the map: red
 * background and white text when its code value is a key, outlined background and theme text color
 * otherwise. Tapping a name flips the check box, adds or removes the map entry, restyles the row
 * and calls notifyDataSetChanged. The map given to the constructor is the one that is changed and
 * returned by getSelectedItems, so the caller sees the choices without copying.
 */
package com.zx.weipin.misc.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.zx.weipin.R;
import com.zx.weipin.bean.CodeNameBean;
import com.zx.weipin.util.LogUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SelectableCodeAdapter extends BaseAdapter {
    private static final String TAG = SelectableCodeAdapter.class.getName();

    private List<CodeNameBean> items;
    private Activity activity;
    /**
     * This empty map is replaced by the constructor argument, which must not be null because
     * getView reads it.
     */
    private Map<String, String> selectedItems = new HashMap<>();

    public SelectableCodeAdapter(Activity activity, List<CodeNameBean> items, Map<String, String> selectedItems) {
        this.items = items;
        this.activity = activity;
        this.selectedItems = selectedItems;
    }

    public Map<String, String> getSelectedItems() {
        return selectedItems;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        SelectableCodeAdapter.SelectableItemHolder itemHolder;
        if(convertView == null){
            itemHolder = new SelectableCodeAdapter.SelectableItemHolder();
            convertView = View.inflate(activity, R.layout.adaper_abnor_regis,null);
            itemHolder.nameText = (TextView) convertView.findViewById(R.id.nameTV);
            itemHolder.checkBox = (CheckBox)convertView.findViewById(R.id.selectCB);
            convertView.setTag(itemHolder);
        }else{
            itemHolder = (SelectableCodeAdapter.SelectableItemHolder) convertView.getTag();
        }

        itemHolder.nameText.setText(items.get(position).getCodeName());
        LogUtil.debug(TAG,"itemMap:" + selectedItems.toString());

        // Rows are recycled, so checked state and style are set from the map on every bind rather
        // than kept in the view.
        if(selectedItems.containsKey(items.get(position).getCodeValue())){
            itemHolder.checkBox.setChecked(true);
            itemHolder.nameText.setBackgroundResource(R.drawable.red_circel_btn);
            itemHolder.nameText.setTextColor(activity.getResources().getColor(R.color.theme_button_text_white));
        }else{
            itemHolder.checkBox.setChecked(false);
            itemHolder.nameText.setBackgroundResource(R.drawable.line_shap);
            itemHolder.nameText.setTextColor(activity.getResources().getColor(R.color.theme_text_color));
        }

        final SelectableItemHolder finalItemItemHolder = itemHolder;
        itemHolder.nameText.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                // The trimmed label text becomes the map value, so a selected code maps to the
                // name shown on screen.
                String titleName = finalItemItemHolder.nameText.getText().toString().trim();

                // The check box, set from the map during binding, decides whether this tap removes
                // or adds the entry.
                if(finalItemItemHolder.checkBox.isChecked()){
                    finalItemItemHolder.checkBox.setChecked(false);
                    selectedItems.remove(items.get(position).getCodeValue());
                    finalItemItemHolder.nameText.setBackgroundResource(R.drawable.line_shap);
                    finalItemItemHolder.nameText.setTextColor(activity.getResources().getColor(R.color.theme_text_color));
                }else{
                    finalItemItemHolder.checkBox.setChecked(true);
                    selectedItems.put(items.get(position).getCodeValue(),titleName);
                    //选中后的样式
                    finalItemItemHolder.nameText.setBackgroundResource(R.drawable.red_circel_btn);
                    finalItemItemHolder.nameText.setTextColor(activity.getResources().getColor(R.color.theme_button_text_white));
                }

                // Rebinding all rows makes every visible row reflect the updated map.
                notifyDataSetChanged();
            }
        });
        return convertView;
    }

    class SelectableItemHolder {
        TextView nameText;
        CheckBox checkBox;
    }

}
