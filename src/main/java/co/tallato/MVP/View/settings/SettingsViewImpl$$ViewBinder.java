/*
 * Binds the ten views of the settings screen onto a SettingsViewImpl. bind finds each view by id
 * in the given source, treats every one as required, and casts it to its field's type; unbind sets
 * every one of those fields back to null. ButterKnife.bind(this, view) in
 * SettingsViewImpl.onViewCreated drives this binding, so the fields can only be used after that
 * call.
 */
package co.tallato.MVP.View.settings;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import co.tallato.R;

public class SettingsViewImpl$$ViewBinder<T extends SettingsViewImpl> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A missing id makes the lookup fail and report the quoted field name, so the view passed as
    // source must hold all ten ids.
    view = finder.findRequiredView(source, R.id.settingsUserName, "field 'settingsUserName'");
    target.settingsUserName = finder.castView(view, R.id.settingsUserName, "field 'settingsUserName'");
    view = finder.findRequiredView(source, R.id.settingsUserEmail, "field 'settingsUserEmail'");
    target.settingsUserEmail = finder.castView(view, R.id.settingsUserEmail, "field 'settingsUserEmail'");
    view = finder.findRequiredView(source, R.id.personalSettingsList, "field 'personalSettingsList'");
    target.personalSettingsList = finder.castView(view, R.id.personalSettingsList, "field 'personalSettingsList'");
    view = finder.findRequiredView(source, R.id.moreInfoList, "field 'moreInfoList'");
    target.moreInfoList = finder.castView(view, R.id.moreInfoList, "field 'moreInfoList'");
    view = finder.findRequiredView(source, R.id.appVersionTV, "field 'appVersionTV'");
    target.appVersionTV = finder.castView(view, R.id.appVersionTV, "field 'appVersionTV'");
    view = finder.findRequiredView(source, R.id.appName, "field 'appName'");
    target.appName = finder.castView(view, R.id.appName, "field 'appName'");
    view = finder.findRequiredView(source, R.id.settingsTopView, "field 'settingsTopView'");
    target.settingsTopView = finder.castView(view, R.id.settingsTopView, "field 'settingsTopView'");
    view = finder.findRequiredView(source, R.id.sdkVersionTV, "field 'sdkVersionTV'");
    target.sdkVersionTV = finder.castView(view, R.id.sdkVersionTV, "field 'sdkVersionTV'");
    // The field names differ from the ids here: iv_branding_logo fills brandingLogo and
    // tv_branding_name fills brandingName.
    view = finder.findRequiredView(source, R.id.iv_branding_logo, "field 'brandingLogo'");
    target.brandingLogo = finder.castView(view, R.id.iv_branding_logo, "field 'brandingLogo'");
    view = finder.findRequiredView(source, R.id.tv_branding_name, "field 'brandingName'");
    target.brandingName = finder.castView(view, R.id.tv_branding_name, "field 'brandingName'");
  }

  /**
   * Once this has run, calls such as hideTallatoBranding or setTopViewColor would dereference null
   * fields.
   */
  @Override public void unbind(T target) {
    target.settingsUserName = null;
    target.settingsUserEmail = null;
    target.personalSettingsList = null;
    target.moreInfoList = null;
    target.appVersionTV = null;
    target.appName = null;
    target.settingsTopView = null;
    target.sdkVersionTV = null;
    target.brandingLogo = null;
    target.brandingName = null;
  }
}
