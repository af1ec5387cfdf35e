/*
 * Produces its string lazily: computeString casts the context object to ErrorHandler and returns
 * FreeMarker's FTL type description of it.
 */
package cn.belvotor.chat.recovery.manager;

import freemarker.template.utility.ClassUtil;

public class TemplateClassNameFormatter extends LazyString {

    public TemplateClassNameFormatter(ErrorHandler errorHandler) {
        super(errorHandler);
    }

    @Override
    public String computeString(Object contextObj) {
        return ClassUtil.getFTLTypeDescription((ErrorHandler) contextObj);
    }
}
