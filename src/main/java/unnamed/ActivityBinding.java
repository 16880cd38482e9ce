/*
 * The activity as a plug-in sees it; ActivityBindingImpl holds the activity and its listener sets.
 */
package unnamed;

public interface ActivityBinding {
}
