/*
 * Maps layout resource ids to generated binding classes, turns view tags into layout ids, and
 * turns bindable property ids into names. A caller reads a root view's tag, gets the layout id
 * from getLayoutId, and passes that id with the view to getDataBinder, which calls the matching
 * binding class's static bind. Unknown input gives null or 0 rather than an exception, so callers
 * must check each result. convertBrIdToString reads a fixed name table whose order matches the
 * integer ids in BR.
 */
package android.databinding;

import android.view.View;

import co.tallato.R;

import de.talnolor.android.databinding.HafNavigateSwipeCardProductLineBinding;
import de.talnolor.android.databinding.HafScreenGlobalMessagesBinding;
import de.talnolor.android.databinding.HafScreenMessagesBinding;
import de.talnolor.android.databinding.HafScreenNewsFeedBinding;
import de.talnolor.android.databinding.HafScreenNewsFeedListBinding;
import de.talnolor.android.databinding.HafScreenNewsItemBinding;
import de.talnolor.android.databinding.HafScreenPushCenterMainBinding;
import de.talnolor.android.databinding.HafScreenSubscriptionsBinding;
import de.talnolor.android.databinding.HafScreenTakemethereInitialsEditBinding;
import de.talnolor.android.databinding.HafScreenTakemethereItemEditBinding;
import de.talnolor.android.databinding.HafViewHomeModuleDashboardBinding;
import de.talnolor.android.databinding.HafViewHomeModuleRssItemBinding;
import de.talnolor.android.databinding.HafViewNewsFeedBinding;
import de.talnolor.android.databinding.HafViewNewsItemSummaryBinding;
import de.talnolor.android.databinding.HafViewPushMessageBinding;
import de.talnolor.android.databinding.HafViewSubscriptionEntryBinding;

/**
 * Holds no instance state; every method reads only its arguments and static tables, so one
 * instance can serve any number of callers.
 */
class DataBinderMapper {
    final static int TARGET_MIN_SDK = 19;
    public DataBinderMapper() {
    }

    /**
     * Each case passes the view and component to one binding class's bind, which creates the
     * binding for that layout; a layoutId with no case, including the 0 from getLayoutId, falls
     * through and returns null.
     */
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent,
                                         View view, int layoutId) {
        // Sixteen cases, one per imported binding class; a layout added here also needs a matching
        // tag case in getLayoutId, or its views never resolve to this id.
        switch(layoutId) {
                case R.layout.haf_navigate_swipe_card_product_line:
                    return HafNavigateSwipeCardProductLineBinding.bind(view, bindingComponent);
                case R.layout.haf_screen_global_messages:
                    return HafScreenGlobalMessagesBinding.bind(view, bindingComponent);
                case R.layout.haf_screen_messages:
                    return HafScreenMessagesBinding.bind(view, bindingComponent);
                case R.layout.haf_screen_news_feed:
                    return HafScreenNewsFeedBinding.bind(view, bindingComponent);
                case R.layout.haf_screen_news_feed_list:
                    return HafScreenNewsFeedListBinding.bind(view, bindingComponent);
                case R.layout.haf_screen_news_item:
                    return HafScreenNewsItemBinding.bind(view, bindingComponent);
                case R.layout.haf_screen_push_center_main:
                    return HafScreenPushCenterMainBinding.bind(view, bindingComponent);
                case R.layout.haf_screen_subscriptions:
                    return HafScreenSubscriptionsBinding.bind(view, bindingComponent);
                case R.layout.haf_screen_takemethere_initials_edit:
                    return HafScreenTakemethereInitialsEditBinding.bind(view, bindingComponent);
                case R.layout.haf_screen_takemethere_item_edit:
                    return HafScreenTakemethereItemEditBinding.bind(view, bindingComponent);
                case R.layout.haf_view_home_module_dashboard:
                    return HafViewHomeModuleDashboardBinding.bind(view, bindingComponent);
                case R.layout.haf_view_home_module_rss_item:
                    return HafViewHomeModuleRssItemBinding.bind(view, bindingComponent);
                case R.layout.haf_view_news_feed:
                    return HafViewNewsFeedBinding.bind(view, bindingComponent);
                case R.layout.haf_view_news_item_summary:
                    return HafViewNewsItemSummaryBinding.bind(view, bindingComponent);
                case R.layout.haf_view_push_message:
                    return HafViewPushMessageBinding.bind(view, bindingComponent);
                case R.layout.haf_view_subscription_entry:
                    return HafViewSubscriptionEntryBinding.bind(view, bindingComponent);
        }
        // Reached for any layoutId not listed above; callers get null instead of a binding.
        return null;
    }

    /**
     * Takes several root views for one layout; the switch has no cases, so every layoutId returns
     * null.
     */
    ViewDataBinding getDataBinder(DataBindingComponent bindingComponent,
            View[] views, int layoutId) {
        switch(layoutId) {
        }
        return null;
    }

    /**
     * Resolves a root view tag of the form "layout/<name>_0" to its layout id; for example
     * "layout/haf_screen_messages_0" returns R.layout.haf_screen_messages.
     */
    int getLayoutId(String tag) {
        // A null tag returns 0 before hashCode is reached, since calling it on null would throw
        // NullPointerException.
        if (tag == null) {
            return 0;
        }
        // Switching on the hash lets one int comparison pick a single candidate instead of
        // comparing the tag with all sixteen strings.
        final int code = tag.hashCode();
        switch(code) {
            // Each case confirms the match with equals, because distinct strings can share a hash
            // code; a tag whose hash matches but whose text differs breaks out and ends at return
            // 0.
            case 132066136: {
                if(tag.equals("layout/haf_view_news_feed_0")) {
                    return R.layout.haf_view_news_feed;
                }
                break;
            }
            case -1748898764: {
                if(tag.equals("layout/haf_view_news_item_summary_0")) {
                    return R.layout.haf_view_news_item_summary;
                }
                break;
            }
            case -1596638887: {
                if(tag.equals("layout/haf_screen_messages_0")) {
                    return R.layout.haf_screen_messages;
                }
                break;
            }
            case -580544195: {
                if(tag.equals("layout/haf_screen_global_messages_0")) {
                    return R.layout.haf_screen_global_messages;
                }
                break;
            }
            case -197079841: {
                if(tag.equals("layout/haf_screen_news_feed_0")) {
                    return R.layout.haf_screen_news_feed;
                }
                break;
            }
            case 1057774422: {
                if(tag.equals("layout/haf_view_push_message_0")) {
                    return R.layout.haf_view_push_message;
                }
                break;
            }
            case 963468619: {
                if(tag.equals("layout/haf_screen_push_center_main_0")) {
                    return R.layout.haf_screen_push_center_main;
                }
                break;
            }
            case 1535761227: {
                if(tag.equals("layout/haf_screen_subscriptions_0")) {
                    return R.layout.haf_screen_subscriptions;
                }
                break;
            }
            case 634824753: {
                if(tag.equals("layout/haf_screen_takemethere_item_edit_0")) {
                    return R.layout.haf_screen_takemethere_item_edit;
                }
                break;
            }
            case -97330924: {
                if(tag.equals("layout/haf_screen_news_item_0")) {
                    return R.layout.haf_screen_news_item;
                }
                break;
            }
            case 1730669167: {
                if(tag.equals("layout/haf_view_home_module_dashboard_0")) {
                    return R.layout.haf_view_home_module_dashboard;
                }
                break;
            }
            case -1731529451: {
                if(tag.equals("layout/haf_screen_takemethere_initials_edit_0")) {
                    return R.layout.haf_screen_takemethere_initials_edit;
                }
                break;
            }
            case -1186474624: {
                if(tag.equals("layout/haf_screen_news_feed_list_0")) {
                    return R.layout.haf_screen_news_feed_list;
                }
                break;
            }
            case 907565607: {
                if(tag.equals("layout/haf_view_home_module_rss_item_0")) {
                    return R.layout.haf_view_home_module_rss_item;
                }
                break;
            }
            case -2138508120: {
                if(tag.equals("layout/haf_navigate_swipe_card_product_line_0")) {
                    return R.layout.haf_navigate_swipe_card_product_line;
                }
                break;
            }
            case -1007224700: {
                if(tag.equals("layout/haf_view_subscription_entry_0")) {
                    return R.layout.haf_view_subscription_entry;
                }
                break;
            }
        }
        // 0 means no tag matched; getDataBinder has no case for 0, so passing it on yields null.
        return 0;
    }

    String convertBrIdToString(int id) {
        // Bounds check against the table length: with 42 names, ids 0 to 41 return a name, while
        // -1 or 42 return null instead of throwing ArrayIndexOutOfBoundsException.
        if (id < 0 || id >= InnerBrLookup.sKeys.length) {
            return null;
        }
        // Example: id 25, the value of BR.model, returns "model".
        return InnerBrLookup.sKeys[id];
    }

    /**
     * Nested holder, so the array is created only when the class is first touched, which is the
     * first call with a non-negative id; a negative id returns before the class is touched.
     */
    private static class InnerBrLookup {
        /**
         * Index i holds the name whose BR constant equals i, so this order must stay in step with
         * BR; entry 0 is "_all", matching BR._all.
         */
        static String[] sKeys = new String[]{
            "_all"
            ,"actions"
            ,"alarmPaused"
            ,"alarmStateText"
            ,"changed"
            ,"checkInputMode"
            ,"currentSectionModel"
            ,"deleteAvailable"
            ,"destinationText"
            ,"emptyResult"
            ,"entry"
            ,"expanded"
            ,"icon"
            ,"iconCurrentPos"
            ,"initials"
            ,"inputComplete"
            ,"instructionText"
            ,"intervalPushAvailable"
            ,"journeyPushAvailable"
            ,"loading"
            ,"locationName"
            ,"locationText"
            ,"messageAvailable"
            ,"messageIconDescription"
            ,"messageIconResource"
            ,"model"
            ,"name"
            ,"nextSectionModel"
            ,"product"
            ,"productIcon"
            ,"productLineVisible"
            ,"productResourceProvider"
            ,"pushMessage"
            ,"regionPushAvailable"
            ,"remindersAvailable"
            ,"sectionVisible"
            ,"segmentBackgroundColor"
            ,"showDetails"
            ,"showMessages"
            ,"singlePushAvailable"
            ,"subText"
            ,"unreadIconDescription"
        };
    }
}
