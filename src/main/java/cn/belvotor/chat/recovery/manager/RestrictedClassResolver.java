package cn.belvotor.chat.recovery.manager;

import freemarker.core.Environment;
import freemarker.core.TemplateClassResolver;
import freemarker.core._MiscTemplateException;
import freemarker.template.Template;
import freemarker.template.TemplateException;
import freemarker.template.utility.ClassUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * 按允许的类名和受信任的模板名限制类解析的 {@link TemplateClassResolver}. 参见 {@link #RestrictedClassResolver(Set, List)}.
 */
public class RestrictedClassResolver implements TemplateClassResolver {

    /**
     * Template names from trustedTemplates that are not patterns, stored without their leading
     * slash.
     */
    public final Set allowedClasses;
    public final Set exactAllowed;
    public final List prefixAllowed;

    /**
     * 使用给定的配置创建实例.
     * 
     * @param allowedClasses
     *            模板 (或 {@code ?new} 等内置程序的参数) 可以使用的类名; {@code null} 表示空集合.
     * @param trustedTemplates
     *            这些模板可以不受限制地解析任何类; {@code null} 表示空列表.
     *            字符串为模板名称, 开头的 {@code /} 会被忽略, 可选地以 {@code *} 结尾表示前缀匹配. 例如, {@code ["foo/bar"]} 和 {@code ["foo/*"]} 都允许模板 {@code "foo/bar"},
     *            而 {@code ["bar.ftl"]} 仅允许模板 {@code "bar.ftl"}.
     */
    public RestrictedClassResolver(Set allowedClasses, List trustedTemplates) {
        // The EMPTY_* fallbacks here and below are immutable, so these fields must only be read.
        this.allowedClasses = allowedClasses != null ? allowedClasses : Collections.EMPTY_SET;

        if (trustedTemplates != null) {
            exactAllowed = new HashSet();
            prefixAllowed = new ArrayList();
            Iterator it = trustedTemplates.iterator();
            while (it.hasNext()) {
                String tplNamePattern = (String) it.next();
                // Only one leading slash is removed, the same as in normalizeTemplateName, so both
                // sides compare alike.
                if (tplNamePattern.startsWith("/")) {
                    tplNamePattern = tplNamePattern.substring(1);
                }
                if (tplNamePattern.endsWith("*")) {
                    prefixAllowed.add(tplNamePattern.substring(0, tplNamePattern.length() - 1));
                } else {
                    exactAllowed.add(tplNamePattern);
                }
            }
        } else {
            exactAllowed = Collections.EMPTY_SET;
            prefixAllowed = Collections.EMPTY_LIST;
        }
    }

    @Override
    public Class resolve(String className, Environment env, Template template) throws TemplateException {
        // A null name (no template, no name, or a .. step) is never trusted and falls through to
        // the allowedClasses check.
        String normalizedTemplateName = normalizeTemplateName(template);
        if (normalizedTemplateName != null
                && (exactAllowed.contains(normalizedTemplateName) || matchesPrefix(normalizedTemplateName))) {
            return UNRESTRICTED_RESOLVER.resolve(className, env, template);
        } else if (allowedClasses.contains(className)) {
            // The class name must equal an entry exactly; a listed class that cannot be loaded
            // becomes a template error.
            try {
                return ClassUtil.forName(className);
            } catch (ClassNotFoundException e) {
                throw new _MiscTemplateException(e, env);
            }
        } else {
            throw new _MiscTemplateException(env,
                    "Instantiating ", className,
                    " is not allowed in the template for security reasons. (If you run into this"
                            + " problem when using ?new in a template, you may want to check the \"",
                    "new_builtin_class_resolver",
                    "\" setting in the FreeMarker configuration.)");
        }
    }

    public final boolean matchesPrefix(String tplName) {
        for (int i = 0; i < prefixAllowed.size(); i++) {
            String prefix = (String) prefixAllowed.get(i);
            if (tplName.startsWith(prefix)) return true;
        }
        return false;
    }

    /**
     * Returns the template name without its leading {@code /}, or {@code null} if the name, after decoding
     * {@code %2E}, {@code %2F} and {@code %5C}, contains a {@code ..} path step.
     * If you wanted to override this to tolerate URL encoded template names or other non-trivial ways of encoding the
     * template name, beware of the security problems of encoded (escaped) URLs. For example, if you support relative
     * templates, names like {@code dir/%2E%2E/templ.ftl} are to be expected. Then if you check if it starts with
     * {@code "dir/"}, then return {@code true}, but then decode the name later, it comes out as {@code dir/../templ.ftl}.
     */
    public String normalizeTemplateName(Template template) {
        if (template == null) return null;

        String name = template.getName();
        if (name == null) return null;

        final String resultName;
        // Only the upper- and lower-case forms of these three escapes are decoded, and only for
        // the .. check below.
        if (name.indexOf('%') != -1) {
            resultName = StringUtils.replace(
                    StringUtils.replace(
                            StringUtils.replace(
                                    StringUtils.replace(
                                            StringUtils.replace(
                                                    StringUtils.replace(name, "%2e",
                                                                    ".", false, false),
                                                    "%2E", ".", false, false),
                                            "%2f", "/", false, false),
                                    "%2F", "/", false, false),
                            "%5c", "\\", false, false), "%5C", "\\", false, false);
        } else {
            resultName = name;
        }

        int dotDotIdx = resultName.indexOf("..");
        if (dotDotIdx != -1) {
            int beforeChar = dotDotIdx - 1 >= 0 ? resultName.charAt(dotDotIdx - 1) : -1;
            int afterChar = dotDotIdx + 2 < resultName.length() ? resultName.charAt(dotDotIdx + 2) : -1;
            // A .. counts only as a whole path step: "a/../b" and ".." are rejected, "a..b" is
            // not.
            if ((beforeChar == -1 || beforeChar == '/' || beforeChar == '\\')
                    && (afterChar == -1 || afterChar == '/'
                            || afterChar == '\\')) {
                return null;
            }
        }

        // The undecoded name is returned, so "/dir/%2E%2E/x" returns null while "/foo/bar" returns
        // "foo/bar".
        if (name.startsWith("/")) name = name.substring(1);

        return name;
    }

}
