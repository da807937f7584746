/*
 * Declares one callback that passes a proportion string to its implementer.
 */
package talvitia.talvitia.activity.extract;

public interface ExtractCourseInterface {

    void SharkNotice(String proportion);

}
