/*
 * Typed cache over one table. Each constructor creates its own BibleEntityManagerFactory and keeps
 * only the EntityManager for the given class and table. save, findById and clear pass straight
 * through. findAll and find first run the selector through withOrderSelector, so OrderEntity
 * subclasses come back sorted by __order__.
 */
package com.tencent.mtgp.cache.db;

import android.content.Context;

import com.tencent.bible.db.EntityManager;
import com.tencent.bible.db.sqlite.Selector;

import java.util.List;

/**
 * 协议缓存管理器<br/>
 * 使用该缓存，实体类建议继承OrderEntity，便于控制顺序
 */
public class ProtocolCacheManager<Entity> {

	private EntityManager<Entity> entityManager;
	private Class<Entity> entityClass;
	
	public ProtocolCacheManager(Context context, Class<Entity> clazz) {
		this(context, clazz, null);
	}
	
	public ProtocolCacheManager(Context context, Class<Entity> clazz, String tableName){
		this(context,clazz,tableName,0);
	}
	public ProtocolCacheManager(Context context, Class<Entity> clazz, String tableName,long dbId){
		this.entityClass = clazz;
		// A positive dbId selects the database named after it; 0 or a negative id uses the shared
		// default database.
		if(dbId > 0 )
			this.entityManager = BibleEntityManagerFactory.create(context,dbId).createEntityManager(clazz, tableName);
		else
			this.entityManager = BibleEntityManagerFactory.create(context).createEntityManager(clazz, tableName);

	}

	public ProtocolCacheManager(Context context, BibleEntityManagerFactoryConfig config, Class<Entity> clazz, String tableName, EntityManager.TableUpdateListener tableUpdateListener) {
		this.entityClass = clazz;
		this.entityManager = BibleEntityManagerFactory.create(context,config).createEntityManager(clazz, tableName,tableUpdateListener);
	}

	public void save(Entity e) {
		entityManager.save(e);

	}

	public List<Entity> findAll() {
		return find(null);
	}
	
	/**
	 * 查询方法；如果实体继承了OrderEntity，且selector未指定排序，则自动按照__order__字段排序
	 * 
	 * @param selector
	 * @return
	 */
	public List<Entity> find(Selector selector) {
		selector = withOrderSelector(entityClass, selector);
		return entityManager.findAll(selector);
	}

	public Entity findById(Object idValue){
		return entityManager.findById(idValue);
	}
	
	
	public void clear(){
		entityManager.deleteAll();
	}
	
	/**
	 * Only OrderEntity subclasses are changed. A null selector becomes
	 * Selector.create().orderBy("__order__"), a selector without ordering gets that order added,
	 * and one that already orders is left alone. Other classes get the selector back as given,
	 * possibly null.
	 */
	private static Selector withOrderSelector(Class<?> clazz,Selector selector){
		if(OrderEntity.class.isAssignableFrom(clazz)){
			if(selector == null){
				selector = Selector.create().orderBy(OrderEntity.COLUMN_ORDER);
			}else{
				//增加数据的排序
				if(!selector.hasOrderBy())
					selector = selector.orderBy(OrderEntity.COLUMN_ORDER);
			}
		}
		return selector;
	}
	
	public interface LoadCacheListener<Entity>{
	}
	
}
