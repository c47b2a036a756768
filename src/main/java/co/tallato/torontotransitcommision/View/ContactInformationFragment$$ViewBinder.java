/*
 * Binds ContactInformationFragment's three views by resource id under ButterKnife's ViewBinder
 * contract: bind looks up and casts each view into the target's package-private field, and unbind
 * clears the same three fields.
 */
package co.tallato.torontotransitcommision.View;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import co.tallato.torontotransitcommision.R;

public class ContactInformationFragment$$ViewBinder<T extends co.tallato.torontotransitcommision.View.ContactInformationFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with the quoted field description when the id is absent from the
        // layout, so each of these ids must exist in the inflated layout.
        view = finder.findRequiredView(source, R.id.contactUsTv, "field 'contactUsTv'");
        target.contactUsTv = finder.castView(view, R.id.contactUsTv, "field 'contactUsTv'");
        view = finder.findRequiredView(source, R.id.customerServiceLL, "field 'customerServiceLL'");
        target.customerServiceLL = finder.castView(view, R.id.customerServiceLL, "field 'customerServiceLL'");
        view = finder.findRequiredView(source, R.id.phoneNumber, "field 'phoneNumber'");
        target.phoneNumber = finder.castView(view, R.id.phoneNumber, "field 'phoneNumber'");
    }

    @Override
    public void unbind(T target) {
        // Nulling the fields drops the fragment's references to the views, so they are not held
        // once the view is torn down.
        target.contactUsTv = null;
        target.customerServiceLL = null;
        target.phoneNumber = null;
    }
}
