/*
 * A BaseDao with entity and ID type parameters and no members of its own.
 */
package database;

public abstract class EntityDao<Entity,ID> extends BaseDao {
}
