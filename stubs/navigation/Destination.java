// Stand-in for AndroidX Navigation's destination under a shrunk name (AppSdkHub.createBackStackEntry).
package navigation;

/**
 * Empty, unlike Navigation's NavDestination, which holds an id, a route and arguments.
 */
public class Destination {
}
