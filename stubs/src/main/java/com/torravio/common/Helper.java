// Stand-in for the banking platform: the session of the running request and the persistence calls.
package com.torravio.common;

import java.io.Serializable;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

import org.hibernate.SQLQuery;
import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.cfg.AvailableSettings;
import org.hibernate.cfg.Configuration;
import org.hibernate.query.Query;

/**
 * One session a thread, opened by whoever starts the request (the runner). The database comes
 * from hibernate.properties; a system property hibernate.connection.url overrides it.
 */
public final class Helper {

	private static SessionFactory sessionFactory;

	private static final ThreadLocal<Session> SESSION = new ThreadLocal<Session>();

	private Helper() {
	}

	private static synchronized SessionFactory getSessionFactory() {
		if (sessionFactory == null) {
			Configuration configuration = new Configuration().configure();
			String url = System.getProperty(AvailableSettings.URL);
			if (url != null) {
				configuration.setProperty(AvailableSettings.URL, url);
			}
			sessionFactory = configuration.buildSessionFactory();
		}
		return sessionFactory;
	}

	/**
	 * Opens the session of this thread and begins its transaction.
	 */
	public static void openSession() {
		SESSION.set(getSessionFactory().openSession());
		beginTransaction();
	}

	public static void closeSession() {
		Session session = SESSION.get();
		SESSION.remove();
		if (session != null) {
			session.close();
		}
	}

	public static Session getSession() {
		Session session = SESSION.get();
		if (session == null) {
			throw new IllegalStateException("No session is open");
		}
		return session;
	}

	public static void beginTransaction() {
		getSession().beginTransaction();
	}

	public static void commitTransaction() {
		getSession().getTransaction().commit();
	}

	public static void rollbackTransaction() {
		if (getSession().getTransaction().isActive()) {
			getSession().getTransaction().rollback();
		}
	}

	/**
	 * @return the row under that key, or null
	 */
	public static Object getBean(Class<?> pClass, Serializable pKey) {
		return getSession().get(pClass, pKey);
	}

	/**
	 * Inserts the bean, or overwrites the row under its key; a new instance under a key the
	 * session already holds is copied onto it.
	 */
	public static void saveOrUpdate(Object pBean) {
		if (!getSession().contains(pBean)) {
			getSession().merge(pBean);
		}
	}

	public static void update(Object pBean) {
		saveOrUpdate(pBean);
	}

	/**
	 * Moves the row to history: it keeps its data, with pk.fhasta set to the current database
	 * timestamp, so no active row is left under its key.
	 */
	public static void expire(Object pBean) throws Exception {
		Session session = getSession();
		session.flush();
		Object key = pBean.getClass().getMethod("getPk").invoke(pBean);
		List<java.lang.reflect.Field> parts = new ArrayList<java.lang.reflect.Field>();
		StringBuilder hql = new StringBuilder("update " + pBean.getClass().getName()
				+ " e set e.pk.fhasta = :expired where 1 = 1");
		for (java.lang.reflect.Field part : key.getClass().getDeclaredFields()) {
			if (!Modifier.isStatic(part.getModifiers())) {
				parts.add(part);
				hql.append(" and e.pk.").append(part.getName()).append(" = :").append(part.getName());
			}
		}
		Query<?> query = session.createQuery(hql.toString());
		query.setParameter("expired", ApplicationDates.getDBTimestamp());
		for (java.lang.reflect.Field part : parts) {
			part.setAccessible(true);
			query.setParameter(part.getName(), part.get(key));
		}
		query.executeUpdate();
		if (session.contains(pBean)) {
			session.evict(pBean);
		}
	}

	@SuppressWarnings("deprecation")
	public static SQLQuery createSQLQuery(String pSql) {
		return getSession().createSQLQuery(pSql);
	}
}
