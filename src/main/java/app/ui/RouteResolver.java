package app.ui;

import app.activity.ActivityStack;

/**
 * The activity stack the application installs; routes resolve as ActivityStack resolves them.
 */
public class RouteResolver extends ActivityStack {
}
