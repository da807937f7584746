/*
 * Marker interface with no methods, which the MVP base classes require of every view.
 */
package talvitia.talvitia.mvp;

public interface BaseView {
}
