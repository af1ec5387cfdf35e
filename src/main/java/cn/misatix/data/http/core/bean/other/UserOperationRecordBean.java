/*
 * Declares no fields; it is the element type of the list that getUserOperationRecord answers with.
 */
package cn.misatix.data.http.core.bean.other;

public class UserOperationRecordBean {
}
