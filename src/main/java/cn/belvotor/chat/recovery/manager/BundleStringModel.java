/*
 * Supplies a localized string to FreeMarker templates by looking up one key in a named resource
 * bundle for whatever locale is asked for, and turns a missing bundle or key into a template
 * error.
 */
package cn.belvotor.chat.recovery.manager;

import freemarker.template.TemplateModelException;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class BundleStringModel extends BaseStringModel {
    public String bundleBaseName;
    public String resourceKey;

    public BundleStringModel(String bundleBaseName, String resourceKey) {
        this.bundleBaseName = bundleBaseName;
        this.resourceKey = resourceKey;
    }

    @Override
    public String getLocalizedString(Locale locale) throws TemplateModelException {
        try {
            // The bundle is resolved again on every call, so one instance serves any locale
            // through ResourceBundle's usual candidate-locale fallback.
            ResourceBundle bundle = ResourceBundle.getBundle(this.bundleBaseName, locale);
            return bundle.getString(this.resourceKey);
        } catch (MissingResourceException e) {
            // Both a missing bundle and a missing key land here, and the original exception is
            // kept as the cause.
            throw new TemplateModelException("missing resource", e);
        }
    }
}
