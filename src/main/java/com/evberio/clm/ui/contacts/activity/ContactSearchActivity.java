/*
 * On every keystroke, filters the static ContactListActivity.contactBeans into mResults, which
 * backs the list adapter. Taps flip isSelect on those shared beans directly. The selection count
 * in the right menu and the returned list are both computed over the whole shared list, not only
 * the visible results, so picks made under an earlier keyword still count. It relies on that
 * static list being non-null whenever search runs.
 */
package com.evberio.clm.ui.contacts.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.junlebao.clm.R;
import com.evberio.clm.service.user.entity.Contacts;
import com.evberio.clm.ui.base.BaseStyleActivity;
import com.evberio.clm.ui.contacts.adapter.ContactLetterAdapter;
import com.evberio.clm.ui.util.ToastUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Searches the contacts already loaded by ContactListActivity, by name, letter or department.
 * Rows toggle the same beans the list shows, so picks made here show up there. Confirming returns
 * 181 with every selected contact under "dataBean"; going back returns 190 so the list recounts.
 */
public class ContactSearchActivity extends BaseStyleActivity {
    private EditText mSearchInput;
    private ListView mResultList;
    private TextView mEmptyView;
    private ContactLetterAdapter mAdapter;
    private final List<Contacts> mResults = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setDisplayBackImage(true);
        setDisplayRightMenu(true);
        setTitleBarTitle(R.string.search);
        setContentView(R.layout.contacts_search_layout);
        mSearchInput = (EditText) findViewById(R.id.contacts_search_input);
        mResultList = (ListView) findViewById(R.id.contacts_search_list);
        mEmptyView = (TextView) findViewById(R.id.contacts_search_empty);
        mAdapter = new ContactLetterAdapter(mResults, this);
        mResultList.setAdapter(mAdapter);
        mResultList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Contacts bean = mResults.get(position);
                // Added contacts are fixed, as on the list screen.
                if (!bean.isAdded) {
                    bean.isSelect = !bean.isSelect;
                    mAdapter.notifyDataSetChanged();
                    // The count covers the whole shared list, so picks made under other keywords
                    // are included.
                    updateRightText();
                }
            }
        });
        mSearchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                search(s.toString());
            }
        });
        updateRightText();
        // The first search runs with an empty keyword, so the list starts blank and the empty tip
        // is hidden until the user types.
        search("");
    }

    final void search(String keyword) {
        mResults.clear();
        // The keyword is trimmed and lower-cased in the default locale, and matches lower-cases
        // each field the same way, so " Zh " becomes "zh" and finds "Zhang" as a substring.
        String key = keyword.trim().toLowerCase(Locale.getDefault());
        // A blank keyword leaves the results empty rather than listing every contact.
        if (!TextUtils.isEmpty(key)) {
            for (Contacts bean : ContactListActivity.contactBeans) {
                // The three tests are OR-ed in one condition, so a contact whose name and
                // department both match is still added only once.
                if (matches(bean.fullName, key) || matches(bean.firstLetter, key)
                        || matches(bean.departmentName, key)) {
                    mResults.add(bean);
                }
            }
        }
        mAdapter.notifyDataSetChanged();
        // The empty tip shows only for a non-blank keyword with no hits. A blank box shows neither
        // rows nor the tip.
        mEmptyView.setVisibility(!TextUtils.isEmpty(key) && mResults.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private static boolean matches(String value, String key) {
        // A null field never matches.
        return value != null && value.toLowerCase(Locale.getDefault()).contains(key);
    }

    private List<Contacts> getSelectContacts() {
        List<Contacts> selectContacts = new ArrayList<>();
        // Scans the shared list rather than mResults, so selections outside the current filter are
        // included, in the shared list's order.
        for (Contacts bean : ContactListActivity.contactBeans) {
            if (bean.isSelect) {
                selectContacts.add(bean);
            }
        }
        return selectContacts;
    }

    final void updateRightText() {
        int count = getSelectContacts().size();
        if (count > 0) {
            // With three picks, for example, member_add_selected is formatted with 3. With none,
            // the plain prompt is shown.
            getTitleBarLayout().setRightMenuText(getString(R.string.member_add_selected, count));
        } else {
            getTitleBarLayout().setRightMenuText(R.string.member_add_select);
        }
    }

    @Override
    public void onRightMenuClick(View view) {
        List<Contacts> selectContacts = getSelectContacts();
        // Confirming with nothing selected keeps the screen open and only shows a toast.
        if (selectContacts.isEmpty()) {
            ToastUtil.showCustomToast(this, R.string.contacts_search_no_select);
        } else {
            Bundle bundle = new Bundle();
            // The cast holds because the list is an ArrayList and Contacts implements
            // Serializable.
            bundle.putSerializable("dataBean", (Serializable) selectContacts);
            Intent intent = new Intent();
            intent.putExtras(bundle);
            setResult(181, intent);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // The result is set before super.onBackPressed finishes the activity, so the caller
        // receives 190.
        setResult(190);
        super.onBackPressed();
    }
}
