/*
 * An email field that, after each edit, rebuilds a suggestion list from the typed text and known
 * domain suffixes and shows it in the drop-down. init() picks one of two suffix lists according to
 * the passport client's region mode. It then installs the adapter and a TextWatcher and sets the
 * threshold to one character. The forminit flag suppresses the drop-down for a single change, such
 * as text set from code. The adapter's filter passes the list through unchanged, so all matching
 * happens in onAfterTextChange.
 */
package org.velreren.android.video.ui.account.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.iqiyi.passportsdk.Passport;
import com.iqiyi.passportsdk.utils.PsdkUtils;

import java.util.ArrayList;
import java.util.List;

import org.velreren.android.video.ui.account.R;

public class EmailAutoComplete extends AutoCompleteTextView {
    /**
     * The suffixes are tried in array order, which is also the order of the suggestions.
     */
    private String[] emailSuffix;
    //格式化表单时不要让其弹出提示框
    private boolean forminit = false;
    
    public EmailAutoComplete(Context context) {
        super(context);
        init(context, true);
    }
    
    public EmailAutoComplete(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Any exception from init is swallowed, so the view is still created.
        try{
            init(context, true);
        }catch(Exception e) {
        }
    }
    
    private void init(final Context context, boolean frominit) {
        if(Passport.client().isTaiwanMode()) {
            emailSuffix = new String[] { "@yahoo.com.tw","@hotmail.com", "@gmail.com", "@qq.com", "@126.com",
                    "@163.com", "@vip.163.com", "@sina.com", "@sina.cn", "@foxmail.com", "@139.com", "@tom.com","@188.com"};
        } else {
            emailSuffix = new String[] { "@qq.com", "@126.com", "@163.com", "@vip.163.com", "@sina.com", "@sina.cn", "@hotmail.com",
                    "@gmail.com", "@foxmail.com", "@yahoo.com", "@yahoo.com.cn", "@yahoo.cn", "@139.com", "@tom.com","@188.com"};
        }
        
        // Starts true, so the first text change after construction opens no drop-down.
        this.forminit = frominit;
        setDropDownBackgroundResource(R.drawable.psdk_phone_autocomplete_input_bg);
        MyAdatper adapter = new MyAdatper(context);
        setAdapter(adapter);
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {
            }
            
            @Override
            public void afterTextChanged(Editable s) {
                onAfterTextChange(context, s.toString(), adapter);
            }
        };
        addTextChangedListener(textWatcher);
        setThreshold(1);
    }
    
    /***
     * 根据输入内容生成邮箱补全列表
     */
    private void onAfterTextChange(Context context, String s, MyAdatper adapter) {
        // The first entry is always the raw input, so the drop-down offers it back alongside the
        // completions.
        if(adapter.mList != null) {
            adapter.mList.clear();
            adapter.mList.add(s);
        }
        String suggestion = "";
        if (s.length() > 0) {
            for (String suffix : emailSuffix) {
                // With an '@', each suffix that contains the text after it is completed. For
                // example, 'ab@' has an empty tail that every suffix contains, giving 'ab' joined
                // to each suffix. Without an '@', every suffix is appended.
                if(s.contains("@")) {
                    if (suffix.contains(s.substring(s.indexOf("@") + 1, s.length()))) {
                        suggestion = s.substring(0, s.indexOf("@")) + suffix;
                        adapter.mList.add(suggestion);
                    }
                } else {
                    suggestion = s + suffix;
                    adapter.mList.add(suggestion);
                }
            }
            
            if (adapter.mList != null) {
                // Exactly one completion equal to the input means the address is already complete,
                // so the list is emptied.
                if(adapter.mList.size() == 2 && adapter.mList.get(0).equals(adapter.mList.get(1))) {
                    adapter.mList.clear();
                }
            }
        }
        // The drop-down is shown only when not suppressed, and the flag is cleared so that
        // suppression lasts for one change.
        if (context != null && !forminit) {
            adapter.notifyDataSetChanged();
            showDropDown();
        }
        forminit = false;
    }
    
    @Override
    public void setText(CharSequence text, BufferType type) {
        // Non-empty text set from code suppresses the drop-down that its own text change would
        // open.
        if(text != null && !PsdkUtils.isEmpty(text.toString())) {
            forminit = true;
        }
        super.setText(text, type);
    }
    
    public void setFrominit(boolean frominit) {
        this.forminit = frominit;
    }
    
    @Override
    public void setSelection(int index) {
        super.setSelection(index);
        // Moving the caret past position 0 through this method hides the drop-down.
        if (index > 0) {
            dismissDropDown();
        } 
    }
    
    /**
     * Backs the drop-down with mList, which onAfterTextChange edits directly.
     */
    class MyAdatper extends BaseAdapter implements Filterable {
        private MyFilter mFilter;
        private Context mContext;
        List<String> mList;
        
        public MyAdatper(Context context) {
            this.mContext = context;
            mList = new ArrayList<String>();
        }
        
        @Override
        public int getCount() {
            return mList == null ? 0 : mList.size();
        }
        
        @Override
        public Object getItem(int position) {
            return mList == null ? null : mList.get(position);
        }
        
        @Override
        public long getItemId(int position) {
            return position;
        }
        
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // Rows are created on demand and reused through convertView; only the text is set
                // again on each call.
                convertView = new TextView(mContext);
                ((TextView) convertView).setTextColor(mContext.getResources().getColor(R.color.psdk_a3_text));
                ((TextView) convertView).setTextSize(14f);
                ((TextView) convertView).setPadding(3, 20, 0, 20);
            }
            ((TextView) convertView).setText(this.mList.get(position));
            return convertView;
        }
        
        @Override
        public Filter getFilter() {
            if (mFilter == null) {
                mFilter = new MyFilter();
            }
            return mFilter;
        }
        
        private class MyFilter extends Filter {
            
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // The current list is returned as it is, with no matching against the constraint.
                FilterResults results = new FilterResults();
                if (mList == null) {
                    mList = new ArrayList<String>();
                }
                results.values = mList;
                results.count = mList.size();
                
                return results;
            }
            
            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // An empty result invalidates the list; any entries just trigger a refresh.
                if (results.count > 0) {
                    notifyDataSetChanged();
                } else {
                    notifyDataSetInvalidated();
                }
            }
        }
    }
}
