/*
 * Marks home-screen DAO types as components, with no members of its own.
 */
package app.entity;

import common.Component;

public abstract class AbstractHomeScreenDao extends Component
{
}
