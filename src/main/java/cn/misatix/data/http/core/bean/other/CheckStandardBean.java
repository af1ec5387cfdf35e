package cn.misatix.data.http.core.bean.other;

/**
 * Answer of the photo standard check.
 */
public class CheckStandardBean {
    private Object specification;

    public Object getSpecification() {
        return specification;
    }
}
