/*
 * Static helpers that run single ORMLite operations (insert, update, delete, count and assorted
 * queries) against the table mapped to an entity class. Nearly every method takes a fresh helper
 * from AppCurr.getDao(), asks it for a Dao keyed by Long, runs one statement, and closes the
 * helper in a finally block, so no helper or DAO state survives between calls. Failures are caught
 * and turned into fallback values instead of exceptions: -1 for write counts, 0 for count, an
 * empty list for list queries and null for single-row queries. exist and the two-argument
 * queryForAllOrderby delegate to other methods here instead of opening their own helper.
 */
package com.belvonix.xhb.lib.db;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.table.TableUtils;
import com.belvonix.xhb.lib.app.AppCurr;
import com.belvonix.xhb.lib.log.Logger;

import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * orm库的辅助工具类
 */
public class DbHelperOrm {

	/**
	 * 执行原始SQL语句
	 */
	public static <T> void queryRaw(Class c, String sql) {
		// The helper is opened per call and closed in finally, so callers never hold it open
		// between operations.
		OrmLiteSqliteOpenHelper db = AppCurr.getDao();
		try {
			Dao<T, Long> dao = db.getDao(c);
			// The raw results are closed straight away and never read, so any rows the statement
			// yields are discarded; that close() is what can throw the IOException caught below.
			dao.queryRaw(sql).close();
		} catch (SQLException | IOException e) {
			Logger.e(e);
		} finally {
			if (null != db) {
				db.close();
			}
		}
	}

	/**
	 * 查询T表中field字段大于gt且小于等于le的数据
	 * @param c
	 * @param field
	 * @param gt
	 * @param le
	 * @return
	 */
	public static <T> List<T> queryForAllGtandle(Class c, final String field, final Object gt, final Object le) {
	    OrmLiteSqliteOpenHelper db = AppCurr.getDao();
        try {
            Dao<T, Long> dao = db.getDao(c);
            QueryBuilder<T, Long> query = dao.queryBuilder();
            // The lower bound is exclusive and the upper inclusive: gt=10, le=20 on an integer
            // field matches 11 through 20, and a row with exactly 10 is left out.
            query.where().gt(field,gt).and().le(field,le);
            List<T> list = dao.query(query.prepare());
            return list;
        } catch (SQLException e) {
            Logger.e(e);
        } finally {
            if (null != db) {
                db.close();
            }
        }
        // Failure gives an empty list rather than null, so callers can iterate the result without
        // a null check.
        return new ArrayList<>();
    }

	/**
	 * 查询 T表的数量
	 *
	 * @param c
	 * @return
	 */
	public static <T> int count(Class c) {
		OrmLiteSqliteOpenHelper db = AppCurr.getDao();

		try {
			Dao<T, Long> dao = db.getDao(c);
			// countOf yields a long, which is cast to int here.
			return (int) dao.countOf();
		} catch (SQLException e) {
			Logger.e(e);
		} finally {
			if (null != db) {
				db.close();
			}
		}

		// 0 comes back both for an empty table and for a failed count, so callers cannot tell them
		// apart.
		return 0;
	}

	/**
	 * 删除table中的所有数据
	 *
	 * @param c
	 * @return
	 */
	public static <T> int clear(Class c) {
		OrmLiteSqliteOpenHelper db = AppCurr.getDao();
		try {
			// Deletes every row but keeps the table; the returned value is what clearTable
			// reports, and -1 means it failed.
			return TableUtils.clearTable(
					db.getConnectionSource(), c);
		} catch (SQLException e) {
			Logger.e(e);
		} finally {
			if (null != db) {
				db.close();
			}
		}
		return -1;
	}

	/**
	 * 通过批次操作批量更新
	 * @param pos
	 * @param <T>
	 * @return
	 */
	public static <T> int updateBatch(final List<T> pos) {
		// A null or empty list returns -1 before any helper is opened, the same value that signals
		// failure.
		if (null == pos || pos.size() <= 0) {
			return -1;
		}
		OrmLiteSqliteOpenHelper db = AppCurr.getDao();
		Integer num = null;
		try {
			// The DAO comes from the runtime class of the first element, so every element is
			// updated through that one class's DAO.
			final Dao<T, Long> dao = db.getDao((Class) pos.get(0).getClass());
			Callable<Integer> task = new Callable<Integer>() {
				@Override
				public Integer call() throws Exception {
					for (T po : pos) {
						dao.update(po);
					}
					return pos.size();
				}
			};
			// callBatchTasks runs the whole loop as one ORMLite batch; the result is pos.size(),
			// not the rows changed, so updating 5 entities of which 2 have no matching row still
			// returns 5.
			num = dao.callBatchTasks(task);
		} catch (SQLException e) {
			Logger.e(e);
		} catch (Exception e) {
			Logger.e(e);
		} finally {
			if (null != db) {
				db.close();
			}
		}
		// num is still null only when the batch threw, which maps to -1.
		if (null == num) {
			return -1;
		}
		return num;
	}

	/**
	 * 通过批次操作批量插入
	 * @param pos
	 * @param <T>
	 * @return
	 */
	public static <T>int createBatch(final List<T> pos) {
		if (null == pos || pos.size() <= 0) {
			return -1;
		}
		OrmLiteSqliteOpenHelper db = AppCurr.getDao();
		Integer num = null;
		try {
			// As with updateBatch, all elements are inserted through the DAO of the first
			// element's class.
			final Dao<T, Long> dao = db.getDao((Class) pos.get(0).getClass());
			Callable<Integer> task = new Callable<Integer>() {
				@Override
				public Integer call() throws Exception {
					for (T po : pos) {
						dao.create(po);
					}
					// Returns the list size, not the sum of the per-row create results.
					return pos.size();
				}
			};
			num = dao.callBatchTasks(task);
		} catch (SQLException e) {
			Logger.e(e);
		} catch (Exception e) {
			Logger.e(e);
		} finally {
			if (null != db) {
				db.close();
			}
		}
		if (null == num) {
			return -1;
		}
		return num;
	}

	/**
	 * 向T表添加数据
	 *
	 * @param po
	 * @return
	 */
	public static <T> int create(T po) {
		OrmLiteSqliteOpenHelper db = AppCurr.getDao();
		try {
			Dao<T, Long> dao = db.getDao((Class) po.getClass());
			// create returns the number of rows inserted, normally 1.
			int num = dao.create(po);
			return num;
		} catch (SQLException e) {
			Logger.e(e);
		} finally {
			if (null != db) {
				db.close();
			}
		}
		return -1;
	}


	/**
	 * @param po
	 * @return 受影响的行数，失败返回-1
	 */
	public static <T> int createOrUpdate(T po) {
		OrmLiteSqliteOpenHelper db = AppCurr.getDao();
		try {
			final Dao<T, Long> dao = db.getDao((Class) po.getClass());
			// createOrUpdate inserts when the id is absent or has no matching row, otherwise
			// updates; getNumLinesChanged reports how many rows either path touched.
			return dao.createOrUpdate(po).getNumLinesChanged();
		} catch (SQLException e) {
			Logger.e(e);
		} finally {
			if (null != db) {
				db.close();
			}
		}
		return -1;
	}

	/**
	 * 根据T的id删除记录
	 *
	 * @param po
	 * @return
	 */
	public static <T> int remove(T po) {
		OrmLiteSqliteOpenHelper db = AppCurr.getDao();
		try {
			Dao<T, Long> dao = db.getDao((Class) po.getClass());
			// Deletes by the entity's id; 0 means no row had that id.
			return dao.delete(po);
		} catch (SQLException e) {
			Logger.e(e);
		} finally {
			if (null != db) {
				db.close();
			}
		}
		return -1;
	}

	/**
	 * 判断T表中是否存在fieldName字段值为value的记录
	 *
	 * @return
	 */
	public static <T> boolean exist(Class c, String fieldName, Object value) {
		// All matching rows are loaded just to test for at least one; since a failed query gives
		// an empty list, a database error reads as false.
		List<T> result = queryForAll(c, fieldName, value);
		return result != null && result.size() > 0;
	}

	/**
	 * 条件删除
	 *
	 * @return
	 */
	public static <T> int remove(Class c, String columnName, Object value) {
		OrmLiteSqliteOpenHelper db = AppCurr.getDao();
		try {
			Dao<T, Long> dao = db.getDao(c);
			DeleteBuilder<T, Long> query = dao.deleteBuilder();
			// Only a single equality test on one column; every matching row is deleted and the
			// count returned.
			query.where().eq(columnName, value);
			return dao.delete(query.prepare());
		} catch (SQLException e) {
			Logger.e(e);
		} finally {
			if (null != db) {
				db.close();
			}
		}
		return -1;
	}

	/***
	 * 删除List条目
	 * remove(List<>)
	 *
	 * @return
	 */
	public static <T> int remove(List<T> po) {
		if (null == po || po.size() <= 0) {
			return -1;
		}
		OrmLiteSqliteOpenHelper db = AppCurr.getDao();
		try {
			final Dao<T, Long> dao = db.getDao((Class) po.get(0).getClass());
			// Deletes the rows whose ids match the entities in the list, returning the number
			// removed.
			return dao.delete(po);
		} catch (SQLException e) {
			Logger.e(e);
		} finally {
			if (null != db) {
				db.close();
			}
		}
		return -1;
	}

	/***
	 * 删除集合中的条目
	 *
	 * @return
	 */
	public static <T> int remove(Class c, Collection<T> po) {
		OrmLiteSqliteOpenHelper db = AppCurr.getDao();
		try {
			Dao<T, Long> dao = db.getDao(c);
			// Unlike the list overload, there is no empty check here and the DAO comes from the
			// class argument, not the elements.
			return dao.delete(po);
		} catch (SQLException e) {
			Logger.e(e);
		} finally {
			if (null != db) {
				db.close();
			}
		}
		return -1;
	}

	/**
	 * update 类名 set a=b, c=d where columnName=value
	 *
	 * @param values 键值对 更新内容 ex: a=b,c=d
	 * @param c      类
	 */
	public static <T> int update(Class c, HashMap<String, Object> values, String columnName, Object value) {
		OrmLiteSqliteOpenHelper db = AppCurr.getDao();
		try {
			Dao<T, Long> dao = db.getDao(c);
			UpdateBuilder<T, Long> updateBuilder = dao.updateBuilder();
			// Builds UPDATE ... SET ... WHERE: values {a:1, b:2} with columnName "id" and value 7
			// becomes SET a=1, b=2 WHERE id=7; the result is the number of rows updated.
			updateBuilder.where().eq(columnName, value);
			for (String k : values.keySet()) {
				updateBuilder.updateColumnValue(k, values.get(k));
			}
			return updateBuilder.update();
		} catch (SQLException e) {
			Logger.e(e);
		} finally {
			if (null != db) {
				db.close();
			}
		}
		return -1;
	}

	/**
	 * 根据T里的id更新记录
	 *
	 * @param po
	 * @return 更新成功的行数
	 */
	public static <T> int update(T po) {
		OrmLiteSqliteOpenHelper db = AppCurr.getDao();
		try {
			Dao<T, Long> dao = db.getDao((Class) po.getClass());
			// Writes every mapped field of po to the row with the same id.
			return dao.update(po);
		} catch (SQLException e) {
			Logger.e(e);
		} finally {
			if (null != db) {
				db.close();
			}
		}
		return -1;
	}

	/**
	 * 查询T表中所有数据
	 *
	 * @param c
	 * @return
	 */
	public static <T> List<T> queryForAll(Class c) {
		OrmLiteSqliteOpenHelper db = AppCurr.getDao();
		try {
			Dao<T, Long> dao = db.getDao(c);
			// Loads the entire table into memory.
			List<T> list = dao.queryForAll();
			return list;
		} catch (SQLException e) {
			Logger.e(e);
		} finally {
			if (null != db) {
				db.close();
			}
		}
		return new ArrayList<>();
	}

	public static <T> List<T> queryForAll(Class c, long startIndex, long pageSize) {
		OrmLiteSqliteOpenHelper db = AppCurr.getDao();
		try {
			Dao<T, Long> dao = db.getDao(c);
			// Offset counts from 0: startIndex 20 with pageSize 10 yields the 21st through 30th
			// rows, in whatever order the database returns with no ORDER BY.
			List<T> list = dao.queryBuilder().offset(startIndex).limit(pageSize).query();
			return list;
		} catch (SQLException e) {
			Logger.e(e);
		} finally {
			if (null != db) {
				db.close();
			}
		}
		return new ArrayList<>();
	}

	public static <T> List<T> queryForAll(Class c, String orderFieldName, long startIndex, long pageSize) {
		OrmLiteSqliteOpenHelper db = AppCurr.getDao();
		try {
			Dao<T, Long> dao = db.getDao(c);
			// Sorts descending on orderFieldName before the page is cut, so startIndex 0 returns
			// the pageSize rows with the largest values.
			List<T> list = dao.queryBuilder().offset(startIndex).limit(pageSize).orderBy(orderFieldName,
					false).query();
			return list;
		} catch (SQLException e) {
			Logger.e(e);
		} finally {
			if (null != db) {
				db.close();
			}
		}
		return new ArrayList<>();
	}

	/**
	 * 查询T表中所有数据，并按 orderFieldName 排序
	 *
	 * @param c
	 * @param orderFieldName 排序字段名
	 * @return
	 */
	public static <T> List<T> queryForAllOrderby(Class c, String orderFieldName) {
		// Defaults to descending order because asc is false.
		return queryForAllOrderby(c, orderFieldName, false);
	}

	/**
	 * 查询T表中所有数据，并按 orderFieldName 排序
	 *
	 * @param c
	 * @param orderFieldName 排序字段名
	 * @return
	 */
	public static <T> List<T> queryForAllOrderby(Class c, String orderFieldName, boolean asc) {
		OrmLiteSqliteOpenHelper db = AppCurr.getDao();
		try {
			Dao<T, Long> dao = db.getDao(c);
			QueryBuilder<T, Long> query = dao.queryBuilder();
			// asc true sorts ascending, false descending.
			query.orderBy(orderFieldName, asc);
			List<T> list = dao.query(query.prepare());
			return list;
		} catch (SQLException e) {
			Logger.e(e);
		} finally {
			if (null != db) {
				db.close();
			}
		}
		return new ArrayList<>();
	}

	/**
	 * 查询T表中  fieldName 字段值等于 value 的所有数据，并按 orderFieldName 排序
	 *
	 * @param c
	 * @param orderFieldName 排序字段名
	 * @return
	 */
	public static <T> List<T> queryForAllOrderby(Class c, String fieldName, Object value, String orderFieldName,
												 boolean asc) {
		OrmLiteSqliteOpenHelper db = AppCurr.getDao();
		try {
			Dao<T, Long> dao = db.getDao(c);
			QueryBuilder<T, Long> query = dao.queryBuilder();
			// The ORDER BY and WHERE parts are held separately by the builder, so setting the
			// order before the condition is fine.
			query.orderBy(orderFieldName, asc);
			query.where().eq(fieldName, value);
			List<T> list = dao.query(query.prepare());
			return list;
		} catch (SQLException e) {
			Logger.e(e);
		} finally {
			if (null != db) {
				db.close();
			}
		}
		return new ArrayList<>();
	}

	/**
	 * 查询T表中  fieldName 字段值小于等于 value 的数据，并按 orderFieldName 排序,取第一条
	 *
	 * @param c
	 * @param orderFieldName 排序字段名
	 * @return
	 */
	public static <T> T queryForTopOrderby(Class c, String fieldName, Object value, String orderFieldName,
										   boolean asc) {
		OrmLiteSqliteOpenHelper db = AppCurr.getDao();
		try {
			Dao<T, Long> dao = db.getDao(c);
			QueryBuilder<T, Long> query = dao.queryBuilder();
			query.orderBy(orderFieldName, asc);
			// With asc false this picks the row with the largest order value not above the bound:
			// fieldName and orderFieldName "time", value 100, rows 50, 90, 120 give 90.
			query.where().le(fieldName, value);
			// queryForFirst yields null when no row satisfies the condition.
			T po = dao.queryForFirst(query.prepare());
			return po;
		} catch (SQLException e) {
			Logger.e(e);
		} finally {
			if (null != db) {
				db.close();
			}
		}
		return null;
	}

	/**
	 * 查询T表中所有数据, 其中fieldName字段的值为value
	 *
	 * @param c
	 * @return
	 */
	public static <T> List<T> queryForAll(Class c, String fieldName, Object value) {
		OrmLiteSqliteOpenHelper db = AppCurr.getDao();
		try {
			Dao<T, Long> dao = db.getDao(c);
			// queryForEq returns every row whose column equals value.
			List<T> list = dao.queryForEq(fieldName, value);
			return list;
		} catch (SQLException e) {
			Logger.e(e);
		} finally {
			if (null != db) {
				db.close();
			}
		}
		return new ArrayList<>();
	}

	/**
	 * 查询T表中fieldName1字段为value1且fieldName2字段为value2的所有数据
	 *
	 * @param c
	 * @return
	 */
	public static <T> List<T> queryForAll(Class c, String fieldName1, Object value1, String fieldName2, Object value2) {
		OrmLiteSqliteOpenHelper db = AppCurr.getDao();
		try {
			Dao<T, Long> dao = db.getDao(c);
			QueryBuilder<T, Long> queryBuilder = dao.queryBuilder();
			Where<T, Long> where = queryBuilder.where();
			where.eq(fieldName1, value1);
			where.and().eq(fieldName2, value2);
			// where.prepare() prepares the query from its parent builder, so the two ANDed
			// conditions become one SELECT.
			List<T> list = dao.query(where.prepare());
			return list;
		} catch (SQLException e) {
			Logger.e(e);
		} finally {
			if (null != db) {
				db.close();
			}
		}
		return new ArrayList<>();
	}

	/**
	 * 查询T表中fieldName1字段为value1或fieldName2字段为value2的所有数据
	 *
	 * @param c
	 * @return
	 */
	public static <T> List<T> queryOrForAll(Class c, String fieldName1, Object value1, String fieldName2, Object value2) {
		OrmLiteSqliteOpenHelper db = AppCurr.getDao();
		try {
			Dao<T, Long> dao = db.getDao(c);
			QueryBuilder<T, Long> queryBuilder = dao.queryBuilder();
			Where<T, Long> where = queryBuilder.where();
			where.eq(fieldName1, value1);
			where.or().eq(fieldName2, value2);
			List<T> list = dao.query(where.prepare());
			return list;
		} catch (SQLException e) {
			Logger.e(e);
		} finally {
			if (null != db) {
				db.close();
			}
		}
		return new ArrayList<>();
	}

	/**
	 * Map entries are ANDed as equality tests with each value bound as its toString() text; a null
	 * or empty map returns the whole table, ordered. Example: {type:1, state:"a"} gives WHERE
	 * type='1' AND state='a' in the map's iteration order.
	 */
	public static <T> List<T> queryForAll(Class c, HashMap<String, Object> where, String orderFieldName,
										  boolean asc) {
		OrmLiteSqliteOpenHelper db = AppCurr.getDao();
		try {
			Dao<T, Long> dao = db.getDao(c);
			QueryBuilder<T, Long> query = dao.queryBuilder();

			if (null != where && !where.isEmpty()) {
				Where<T, Long> queryWhere = query.where();
				// The counter marks the first condition, which is added without and() because
				// and() needs a clause before it.
				int i = 0;
				for (String k : where.keySet()) {
					if (0 == i) {
						queryWhere.eq(k, where.get(k).toString());
					} else {
						queryWhere.and().eq(k, where.get(k).toString());
					}
					i++;
				}
				query.orderBy(orderFieldName, asc);
				// Preparing from the Where still carries the orderBy set on the parent builder.
				List<T> list = dao.query(queryWhere.prepare());
				return list;
			}else {
				// With no conditions no WHERE clause is opened, and only the ordering applies.
				query.orderBy(orderFieldName, asc);
				List<T> list = query.query();
				return list;
			}
		} catch (SQLException e) {
			Logger.e(e);
		} finally {
			if (null != db) {
				db.close();
			}
		}
		return new ArrayList<>();
	}

	/**
	 * 查询T表中所有数据, 其中fieldName字段的值为value 且只返回第一条记录
	 *
	 * @param c
	 * @return
	 */
	public static <T> T query(Class c, String fieldName, Object value) {
		OrmLiteSqliteOpenHelper db = AppCurr.getDao();
		try {
			Dao<T, Long> dao = db.getDao(c);
			// Every match is loaded and the first one returned; with no ORDER BY, which row is
			// first is up to the database.
			List<T> list = dao.queryForEq(fieldName, value);
			if (null != list && list.size() > 0) {
				return list.get(0);
			}
		} catch (SQLException e) {
			Logger.e(e);
		} finally {
			if (null != db) {
				db.close();
			}
		}
		return null;
	}

	/**
	 * 根据id查询单条记录
	 *
	 * @param c
	 * @return
	 */
	public static <T> T query(Class c, long id) {
		OrmLiteSqliteOpenHelper db = AppCurr.getDao();
		try {
			Dao<T, Long> dao = db.getDao(c);
			// queryForId returns null when no row has this id.
			T po = dao.queryForId(id);
			return po;
		} catch (SQLException e) {
			Logger.e(e);
		} finally {
			if (null != db) {
				db.close();
			}
		}
		return null;
	}

	/**
	 * 查询fieldName1字段为value1且fieldName2字段为value2的第一条数据
	 *
	 * @param c
	 * @param fieldName1
	 * @param value1
	 * @param fieldName2
	 * @param value2
	 * @param <T>
	 * @return
	 */
	public static <T> T query(Class c, String fieldName1, Object value1, String fieldName2, Object value2) {
		OrmLiteSqliteOpenHelper db = AppCurr.getDao();
		try {
			Dao<T, Long> dao = db.getDao(c);
			// Both equalities must hold; only the first of the matches is kept.
			List<T> list = dao.queryBuilder().where().eq(fieldName1, value1).and().eq(fieldName2, value2).query();
			if (null != list && list.size() > 0) {
				return list.get(0);
			}
		} catch (SQLException e) {
			Logger.e(e);
		} finally {
			if (null != db) {
				db.close();
			}
		}
		return null;
	}

	/**
	 * 条件查询
	 *
	 * @param where
	 * @return
	 */
	public static <T> T query(Class c, HashMap<String, Object> where) {
		OrmLiteSqliteOpenHelper db = AppCurr.getDao();
		try {
			Dao<T, Long> dao = db.getDao(c);
			QueryBuilder<T, Long> query = dao.queryBuilder();

			// where() is opened only if the map has entries. The map must not be null, because
			// keySet() is called on it directly. The values are passed as they are, unlike the
			// toString() form used in queryForAll. Errors are printed, not logged.
			Where<T, Long> queryWhere = where.isEmpty() ? null : query.where();
			int i = 0;
			for (String k : where.keySet()) {
				if (0 == i) {
					queryWhere.eq(k, where.get(k));
				} else {
					queryWhere.and().eq(k, where.get(k));
				}
				i++;
			}
			// With an empty map no WHERE is added, so this returns the first row of the whole
			// table.
			List<T> list = dao.query(query.prepare());
			if (null != list && list.size() > 0) {
				return list.get(0);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			if (null != db) {
				db.close();
			}
		}
		// null stands for both no match and a failed query.
		return null;
	}


	/**
	 * 查询T表中likeKey字段以likeValue开头且fieldName字段的值为value的所有数据
	 *
	 * @param c
	 * @return
	 */
	public static <T> List<T> queryForAllLike(Class c, String fieldName, Object value, String likeKey, String likeValue) {
		OrmLiteSqliteOpenHelper db = AppCurr.getDao();
		try {
			Dao<T, Long> dao = db.getDao(c);
			QueryBuilder<T, Long> qb = dao.queryBuilder();
			// Prefix match: likeValue "ab" becomes LIKE 'ab%', and any % or _ inside likeValue
			// also act as wildcards.
			qb.where().like(likeKey, likeValue + "%").and().eq(fieldName, value);
			List<T> list = dao.query(qb.prepare());
			return list;
		} catch (SQLException e) {
			Logger.e(e);
		} finally {
			if (null != db) {
				db.close();
			}
		}
		return new ArrayList<>();
	}

	/**
	 * 模糊查询 likeKey字段包含likeValue，且满足where中的条件
	 * @param c
	 * @param likeKey
	 * @param likeValue
	 * @param where
	 * @param <T>
	 * @return
	 */
	public static <T> List<T> queryForAllLike(Class c, String likeKey, String likeValue,HashMap<String,Object> where) {
		OrmLiteSqliteOpenHelper db = AppCurr.getDao();
		try {
			Dao<T, Long> dao = db.getDao(c);
			QueryBuilder<T, Long> qb = dao.queryBuilder();
			// Substring match: likeValue "ab" becomes LIKE '%ab%', which the map conditions then
			// narrow with AND.
			Where<T,Long> queryWhere = qb.where().like(likeKey, "%"+likeValue + "%");
			if (null != where){
				for (String k : where.keySet()) {
					// Each value is bound as its text. A null value in the map throws a
					// NullPointerException here.
					queryWhere.and().eq(k,where.get(k).toString());

				}
			}
			// A null map leaves only the LIKE condition.
			List<T> list = dao.query(queryWhere.prepare());
			return list;
		} catch (SQLException e) {
			Logger.e(e);
		} finally {
			if (null != db) {
				db.close();
			}
		}
		return new ArrayList<>();
	}

	/**
	 * 根据id降序排序，取第一条记录
	 *
	 * @param c
	 * @return
	 */
	public static <T> T queryForFirst(Class c) {
		OrmLiteSqliteOpenHelper db = AppCurr.getDao();
		try {
			Dao<T, Long> dao = db.getDao(c);
			QueryBuilder<T, Long> query = dao.queryBuilder();
			// The column name "id" is fixed here, so the entity must have a column of that name;
			// descending order makes the highest id first.
			query.orderBy("id", false);
			T po = dao.queryForFirst(query.prepare());
			return po;
		} catch (SQLException e) {
			Logger.e(e);
		} finally {
			if (null != db) {
				db.close();
			}
		}
		return null;
	}

	/**
	 * 查询T表中errorCount为0-3的最新记录
	 *
	 * @param c
	 * @return
	 */
	public static <T> T queryForFirst1(Class c) {
		OrmLiteSqliteOpenHelper db = AppCurr.getDao();
		try {
			Dao<T, Long> dao = db.getDao(c);
			QueryBuilder<T, Long> query = dao.queryBuilder();
			// between is inclusive, so errorCount values 0, 1, 2 and 3 all match.
			query.where().between("errorCount", 0, 3); //返回值可以不用接收
			query.orderBy("id", false);
			// Of the rows with errorCount from 0 to 3, the one with the highest id is returned, or
			// null if none.
			T po = dao.queryForFirst(query.prepare());
			return po;
		} catch (SQLException e) {
			Logger.e(e);
		} finally {
			if (null != db) {
				db.close();
			}
		}
		return null;
	}
}
