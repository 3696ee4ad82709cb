/*
 * Shows the user's saved ticket-holder contacts as a paged list and keeps track of which ones are
 * chosen, up to the exact count in orderNeedNum. loadData sets up the refresh layout, the buttons
 * and the adapter. loadContacts then fetches page pageIndex and appends it to contacts, and
 * bindContacts rebuilds every ContactItem from the whole list gathered so far. selectedContacts,
 * keyed by ticktorId, is one map shared with every ContactItem; their select and delete callbacks
 * change it and recolour the confirm button. onHiddenChanged reloads from page 0 whenever the
 * activity reports its editing flag, and confirm posts the selection on EventBus before finishing
 * the activity.
 */
package com.velreren.android.ticket.mecomponent.presenter;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.velreren.android.ticket.analytics.PageTagTable;
import com.velreren.android.ticket.analytics.PingbackSender;
import com.velreren.android.ticket.base.BasePresenter;
import com.velreren.android.ticket.base.TkBaseActivity;
import com.velreren.android.ticket.base.adapter.ListTicketAdapter;
import com.velreren.android.ticket.mecomponent.binding.ShowContactBinding;
import com.velreren.android.ticket.mecomponent.ui.ShowContactActivity;
import com.velreren.android.ticket.mecomponent.viewmodel.ContactItem;
import com.velreren.android.ticket.network.bean.UserLogData;
import com.velreren.android.ticket.network.bean.show.ShowContactListData;
import com.velreren.android.ticket.network.bean.show.ShowContactListData.Identification;
import com.velreren.android.ticket.network.callback.BaseCallback;
import com.velreren.android.ticket.network.env.ApiPaths;
import com.velreren.android.ticket.utils.ToastUtils2;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class ShowContactListPresenter extends BasePresenter<ShowContactBinding> {
  private RecyclerView recyclerView;
  private ArrayList<ContactItem> contactItems = new ArrayList<>();
  private ListTicketAdapter<ContactItem> adapter;
  /**
   * Keyed by ticktorId, so selecting the same contact twice keeps one entry. Its size compared
   * with orderNeedNum decides the confirm button's colours and whether confirm does anything. The
   * same map instance is passed into every ContactItem.
   */
  private HashMap<String, Identification> selectedContacts = new HashMap<>();
  /**
   * Every Identification fetched so far, across all pages; each non-empty page is appended here,
   * and the list is cleared only by a reload from page 0 or by onCleanup.
   */
  List<Identification> contacts = new ArrayList<>();
  /**
   * Number of contacts the order requires. The default 0 hides the introduction text and, together
   * with fromSource, the confirm button.
   */
  private int orderNeedNum = 0;
  /**
   * Taken from the "from" argument. A value of 1 with a positive orderNeedNum is selection mode,
   * which shows confirm and uses tipPageSecond for the empty page; 1 and 2 also report different
   * pingback tags.
   */
  private int fromSource = 2;
  private int pageIndex = 0;
  private int pageCount = 20;
  private boolean hasNextPage = false;
  private boolean realNameProject = false;
  private String selectedIdsText;
  /**
   * Ids to preselect, split from a comma-separated argument, e.g. "12,34" gives ["12","34"].
   * bindContacts nulls this after its first run, so preselection applies only once.
   */
  private String[] selectedIdArray;

  public ShowContactListPresenter(android.support.v4.app.Fragment context, Bundle arguments) {
    super(context);
    readArguments(arguments);
  }

  /**
   * With null arguments the defaults stay and selectedIdsText remains null; TextUtils.isEmpty
   * treats null as empty, so no array is built.
   */
  private void readArguments(Bundle arguments) {
    if (arguments != null) {
      orderNeedNum = arguments.getInt("orderNeedNum", 0);
      fromSource = arguments.getInt("from", 2);
      selectedIdsText = arguments.getString("selectedIds", "");
    }
    if (!TextUtils.isEmpty(selectedIdsText)) {
      selectedIdArray = selectedIdsText.split(",");
    }
  }

  @Override protected void initView() {

  }

  @Override public void onHiddenChanged(boolean hidden) {
    // Acts only when the activity's editing flag is set. It empties contacts, ends any refresh,
    // scrolls to the top and reloads from page 0 without the loading tip. It then clears the flag
    // so a later visibility change does not reload again.
    realNameProject = ((ShowContactActivity) getActivity()).isEditing();
    if (((ShowContactActivity) getActivity()).isEditing()) {
      contacts.clear();
      hideLoadingPage(binding.tipPageSecond);
      if (fromSource == 1 && orderNeedNum > 0){
        hideLoadingPage(binding.tipPageSecond);
      } else {
        hideLoadingPage(binding.tipPageFirst);
      }
      binding.showContactRefresh.finishRefresh();
      binding.showContactRecyc.smoothScrollToPosition(0);
      // pageIndex must be reset before loadContacts, because the request reads it when the call is
      // made.
      pageIndex = 0;
      loadContacts(false);
      ((ShowContactActivity) getActivity()).setEditing(false);
    }
  }

  @Override public void onCleanup() {
    super.onCleanup();
    contacts.clear();
  }

  @Override protected void loadData() {

    // Pull-to-refresh is off; only load-more paging is offered.
    binding.showContactRefresh.setEnableRefresh(false);
    binding.showContactRefresh.setEnableLoadMore(true);
    binding.showContactRefresh.setNoMoreData(false);
    binding.showContactRefresh.setOnLoadMoreListener(new com.scwang.smartrefresh.layout.listener.OnLoadMoreListener() {
      @Override public void onLoadMore(com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout) {
        // When the last response reported no next page, the footer switches to its no-more-data
        // state and nothing is requested. Otherwise the page index advances before the load, and
        // handleError steps it back if rows are already shown.
        if (!hasNextPage) {
          binding.showContactRefresh.setNoMoreData(true);
        } else {
          pageIndex++;
          loadContacts(false);
        }
      }
    });
    binding.showContactTitleBack.setOnClickListener(new View.OnClickListener() {
      @Override @Instrumented public void onClick(View view) {
        VdsAgent.onClick(this, view);
        getActivity().finish();
        if (fromSource == 2 ){
          PingbackSender.getInstance().reportBlockClick(getActivity(), PageTagTable.INSTANCE.getConsumerListB1R1());
        } else if (fromSource == 1) {
          PingbackSender.getInstance().reportBlockClick(getActivity(), PageTagTable.INSTANCE.getConsumerSelectB1R1());
        }
      }
    });

    binding.showContactAdd.setOnClickListener(new View.OnClickListener() {
      @Override @Instrumented public void onClick(View view) {
        VdsAgent.onClick(this, view);
        ((ShowContactActivity) getActivity()).showFragment(2, null);
        if (fromSource == 2 ){
          PingbackSender.getInstance().reportBlockClick(getActivity(), PageTagTable.INSTANCE.getConsumerListB1R2());
        } else if (fromSource == 1) {
          PingbackSender.getInstance().reportBlockClick(getActivity(), PageTagTable.INSTANCE.getConsumerSelectB1R2());
        }
      }
    });

    recyclerView = binding.showContactRecyc;
    recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
    adapter = new ListTicketAdapter<>();
    recyclerView.setAdapter(adapter);
    // Only this first load shows the full-page loading tip.
    loadContacts(true);
    if (orderNeedNum > 0){
      binding.showContactListIntroduction.setVisibility(View.VISIBLE);
      SpannableString spannableString = new SpannableString("本演出为实名项目，需提交 "+orderNeedNum+" 个购票人信息");
      StyleSpan boldStyle = new StyleSpan(Typeface.BOLD);
      // The bold span starts right after the fixed prefix and covers one character, the first
      // digit of orderNeedNum; for 3 the text reads "…需提交 3 个购票人信息" with the 3 in bold.
      spannableString.setSpan(boldStyle,"本演出为实名项目，需提交 ".length(),"本演出为实名项目，需提交 ".length()+1,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
      binding.showContactListIntroduction.setText(spannableString);
    } else {
      binding.showContactListIntroduction.setVisibility(View.GONE);
    }
    if (fromSource == 1 && orderNeedNum > 0){
      binding.showContactConfirm.setVisibility(View.VISIBLE);
    } else {
      binding.showContactConfirm.setVisibility(View.GONE);
    }
    binding.showContactConfirm.setOnClickListener(new View.OnClickListener() {
      @Override @Instrumented public void onClick(View v) {
        VdsAgent.onClick(this, v);

        // Confirm does nothing until the selection count equals orderNeedNum exactly. The selected
        // values are copied into a new ArrayList, sorted, and posted as the event object before
        // the activity closes.
        if (selectedContacts != null && selectedContacts.size() == orderNeedNum) {
          ArrayList<Identification> selectedContactValues =
              new ArrayList<>(selectedContacts.values());
          Collections.sort(selectedContactValues,updateTimeComparator);
          EventBus.getDefault().post(selectedContactValues);
          getActivity().finish();
        }
      }
    });
    binding.showContactConfirm.setPingbackData(PageTagTable.INSTANCE.getConsumerSelectB2R3());

  }
  /**
   * Puts the contact with the larger updateTime first, so the posted list runs from most recently
   * updated to oldest.
   */
  private Comparator updateTimeComparator = new Comparator() {
    @Override public int compare(Object o1, Object o2) {
      return compareByUpdateTime((Identification)o1, (Identification)o2);
    }

    public int compareByUpdateTime(Identification o1, Identification o2) {
      return o1.updateTime > o2.updateTime?-1:1;
    }
  };


  /**
   * Requests page pageIndex with pageCount (20) items through the activity's subscribe.
   * showLoading decides whether the full-page loading tip is shown here and hidden again in either
   * callback.
   */
  private void loadContacts(final boolean showLoading) {
    if (showLoading) {
      showLoadingPage(binding.tipPageFirst);
    }
    HashMap<String, Integer> params = new HashMap<>();
    params.put("page", pageIndex);
    params.put("pageCount", pageCount);

    ((TkBaseActivity) getActivity()).subscribe(
        ((TkBaseActivity) getActivity()).getNetworkApi().getShowContactList(ApiPaths.SHOW_CONTACT_LIST, params),
        new BaseCallback<ShowContactListData>() {
          @Override protected void handleData(ShowContactListData response) {
            if (showLoading) {
              hideLoadingPage(binding.tipPageFirst);
            }
            binding.showContactRefresh.finishLoadMore();

            // A non-empty page is appended and the whole list is rebound, so items from earlier
            // pages are rebuilt each time. An empty page shows the empty tip only if nothing was
            // loaded before; rows already shown stay.
            if (response.data != null && response.data.size() > 0) {
              contacts.addAll(response.data);
              bindContacts(contacts);
            } else {
              if (contacts.size() == 0) {
                if (fromSource == 1 && orderNeedNum > 0){
                  showNoDataPage("还没有常用购票人~", binding.tipPageSecond);
                } else {
                  showNoDataPage("还没有常用购票人~", binding.tipPageFirst);
                }
              }
            }
            // Stored for the next onLoadMore, which uses it to decide whether to request more.
            hasNextPage = response.hasNext;

          }

          @Override
          protected void handleError(String errorCode, String errorMessage, String requestId) {
            if (showLoading) {
              hideLoadingPage(binding.tipPageFirst);
            }
            // With nothing on screen, the error page's retry restarts from page 0 with a cleared
            // list. With rows already shown, they stay, a toast appears and the next load-more
            // asks for the failed page again.
            if (contacts == null || contacts.size() <= 0) {
              showLoadErrorPage(new View.OnClickListener() {
                @Override @Instrumented public void onClick(View v) {
                  VdsAgent.onClick(this, v);
                  pageIndex = 0;
                  contacts.clear();
                  loadContacts(true);
                }
              }, binding.tipPageFirst);
              logEvent("演出票问题", "ShowContactActivity", "ShowContactListFragment",
                  UserLogData.LogType.NETERROR, "erroCode: " + errorCode + "; errorMsg: " + errorMessage + "; requestId: " + requestId);
            } else {
              binding.showContactRefresh.finishLoadMore();
              pageIndex--;
              ToastUtils2.showErrorToast(getActivity());
            }
          }
        });
  }



  /**
   * Rebuilds contactItems from the full list on every call and hands them to the adapter. Confirm
   * is bright yellow with dark text when the selection count equals orderNeedNum, and pale with
   * grey text otherwise.
   */
  private void bindContacts(final List<Identification> response) {
    contactItems.clear();

    for (Identification contact : response) {
      // The colour update runs once per contact inside the loop, so the button ends up matching
      // the count after the last contact is merged.
      if (selectedIdArray != null && selectedIdArray.length > 0) {
        for (int i = 0; i < selectedIdArray.length; i++) {
          if (TextUtils.equals(contact.ticktorId, selectedIdArray[i])) {
            selectedContacts.put(contact.ticktorId,contact);
          }
        }
        if (selectedContacts.size() == orderNeedNum){
          binding.showContactConfirm.setBackgroundColor(Color.parseColor("#FFE351"));
          binding.showContactConfirm.setTextColor(Color.parseColor("#333333"));
        } else {
          binding.showContactConfirm.setBackgroundColor(Color.parseColor("#FFF3AD"));
          binding.showContactConfirm.setTextColor(Color.parseColor("#666666"));
        }
      }

      // When the activity's contact id is not "0", matches this contact and is already selected,
      // the stored entry is replaced by the freshly fetched object. The id is then reset to "0",
      // so this happens once.
      if (!TextUtils.equals(((ShowContactActivity) getActivity()).getContactId(), "0") && TextUtils.equals(((ShowContactActivity) getActivity()).getContactId(),contact.ticktorId) && selectedContacts.containsKey(((ShowContactActivity) getActivity()).getContactId())){
        selectedContacts.put(contact.ticktorId,contact);
        ((ShowContactActivity) getActivity()).setContactId("0");
      }

      // Each item gets the shared map and fromSource. The select listener adds or removes by
      // ticktorId and recolours confirm with the same rule as above.
      contactItems.add(new ContactItem(this, contact, new ContactItem.OnContactSelectListener() {
        @Override public void onContactSelected(boolean selected, Identification contact) {
          if (selected){
            selectedContacts.put(contact.ticktorId,contact);
          } else {
            selectedContacts.remove(contact.ticktorId);
          }
          if (selectedContacts.size() == orderNeedNum){
            binding.showContactConfirm.setBackgroundColor(Color.parseColor("#FFE351"));
            binding.showContactConfirm.setTextColor(Color.parseColor("#333333"));
          } else {
            binding.showContactConfirm.setBackgroundColor(Color.parseColor("#FFF3AD"));
            binding.showContactConfirm.setTextColor(Color.parseColor("#666666"));
          }
        }
      }, new ContactItem.OnContactDeleteListener() {
        @Override public void onContactDeleted(Identification contact) {
          selectedContacts.remove(contact.ticktorId);
          // findItem returns null when nothing matches, and ArrayList.remove(null) then leaves the
          // list unchanged.
          contactItems.remove(findItem(contact));
          adapter.notifyDataSetChanged();
          // The empty tip goes to tipPageSecond in selection mode and to tipPageFirst otherwise,
          // matching loadContacts.
          if (contactItems.size() == 0){
            if (fromSource == 1 && orderNeedNum > 0) {
              showNoDataPage("还没有常用购票人~", binding.tipPageSecond);
            } else {
              showNoDataPage("还没有常用购票人~", binding.tipPageFirst);
            }
          }
          if (selectedContacts.size() == orderNeedNum){
            binding.showContactConfirm.setBackgroundColor(Color.parseColor("#FFE351"));
            binding.showContactConfirm.setTextColor(Color.parseColor("#333333"));
          } else {
            binding.showContactConfirm.setBackgroundColor(Color.parseColor("#FFF3AD"));
            binding.showContactConfirm.setTextColor(Color.parseColor("#666666"));
          }

        }
      },selectedContacts,fromSource));

    }
    adapter.setItems(contactItems);
    if (selectedIdArray!= null){
      selectedIdArray = null;
    }
  }

  /**
   * Linear search by ticktorId that returns the first matching item, or null when the list is
   * empty or has no match.
   */
  private ContactItem findItem(Identification contact) {
    if (contactItems == null || contactItems.size() == 0) {
      return null;
    }
    for (int i = 0; i < contactItems.size(); i++) {
      if (TextUtils.equals(contact.ticktorId, contactItems.get(i).getIdentification().ticktorId)) {
        return contactItems.get(i);
      }
    }
    return null;
  }

  public int getFromSource() {
    return fromSource;
  }
}
