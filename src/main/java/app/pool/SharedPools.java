/*
 * Owns the pools a physics host draws on: seven growable StackPools of pooled shapes and six
 * FixedPools of small objects, all filled in the constructor, plus a timer, a contact manager and
 * a joint manager. The getters hand out the shape pools and managers. k_2 objects are taken with
 * popVec2 and returned by calling rewindVec2 with the same count. Each pooled shape receives this
 * instance as its host, so every object created here shares the same pools and managers.
 */
package app.pool;

import physics.Contact;
import physics.ContactManager;
import physics.JointManager;
import physics.Timer;

import java.util.HashMap;

import pooled.PooledChain;
import pooled.PooledCircle;
import pooled.PooledEdge;
import pooled.PooledLoop;
import pooled.PooledObject;
import pooled.PooledPolygon;
import pooled.PooledRect;
import pooled.PooledRope;

import org.jbox2d.common.b_2;
import org.jbox2d.common.c_2;
import org.jbox2d.common.f_2;
import org.jbox2d.common.g_2;
import org.jbox2d.common.k_2;
import org.jbox2d.common.l_2;

import pooling.ObjectPool;
import pooling.PoolHost;

public class SharedPools implements PoolHost {
	private final HashMap<Integer, float[]> floatCache;
	private final HashMap<Integer, int[]> intCache;
	private final HashMap<Integer, k_2[]> vecArrayCache;
	/**
	 * Holds this instance under the PoolHost type so the anonymous pools below can pass it to the
	 * shapes they create.
	 */
	private final PoolHost host;

	private final StackPool<PooledObject> polygonPool;

	private final StackPool<PooledObject> circlePool;

	private final StackPool<PooledObject> edgePool;

	private final StackPool<PooledObject> chainPool;

	private final StackPool<PooledObject> loopPool;

	private final StackPool<PooledObject> ropePool;

	private final StackPool<PooledObject> rectPool;

	private final FixedPool<k_2> vec2Pool;

	private final FixedPool<l_2> vec3Pool;

	private final FixedPool<b_2> mat22Pool;

	private final FixedPool<Contact> contactPool;

	private final FixedPool<f_2> mat33Pool;

	private final FixedPool<c_2> transformPool;

	private final Timer timer;

	private final ContactManager contactManager;

	private final JointManager jointManager;

	public SharedPools(int fixedPoolSize, int fixedPoolReserve) {
		host = (PoolHost) this;
		
		floatCache = new HashMap<>();
		intCache = new HashMap<>();
		vecArrayCache = new HashMap<>();

		// Each StackPool starts with g_2.e instances made by newInstance, and it doubles its array
		// when popped past capacity.
		polygonPool = new StackPool<PooledObject>(g_2.e) {
			@Override
			protected PooledObject[] newArray(int size) {
				// The runtime array type is PooledPolygon[], so storing any other PooledObject
				// subtype in it throws ArrayStoreException.
				return new PooledPolygon[size];
			}

			@Override
			protected PooledObject newInstance() {
				return new PooledPolygon(host);
			}
		};

		circlePool = new StackPool<PooledObject>(g_2.e) {
			@Override
			protected PooledObject[] newArray(int size) {
				return new PooledCircle[size];
			}

			@Override
			protected PooledObject newInstance() {
				return new PooledCircle(host);
			}
		};

		edgePool = new StackPool<PooledObject>(g_2.e) {
			@Override
			protected PooledObject[] newArray(int size) {
				return new PooledEdge[size];
			}

			@Override
			protected PooledObject newInstance() {
				return new PooledEdge(host);
			}
		};

		chainPool = new StackPool<PooledObject>(g_2.e) {
			@Override
			protected PooledObject[] newArray(int size) {
				return new PooledChain[size];
			}

			@Override
			protected PooledObject newInstance() {
				return new PooledChain(host);
			}
		};

		loopPool = new StackPool<PooledObject>(g_2.e) {
			@Override
			protected PooledObject[] newArray(int size) {
				return new PooledLoop[size];
			}

			@Override
			protected PooledObject newInstance() {
				return new PooledLoop(host);
			}
		};

		ropePool = new StackPool<PooledObject>(g_2.e) {
			@Override
			protected PooledObject[] newArray(int size) {
				return new PooledRope[size];
			}

			@Override
			protected PooledObject newInstance() {
				return new PooledRope(host);
			}
		};

		rectPool = new StackPool<PooledObject>(g_2.e) {
			@Override
			protected PooledObject[] newArray(int size) {
				return new PooledRect[size];
			}

			@Override
			protected PooledObject newInstance() {
				return new PooledRect(host);
			}
		};

		// Each FixedPool creates fixedPoolSize objects at once; with a size of 64 that is 64 k_2
		// instances, and a 65th popVec2 without a rewind runs past the array and throws
		// ArrayIndexOutOfBoundsException.
		vec2Pool = new FixedPool<k_2>(fixedPoolSize, fixedPoolReserve) {
			@Override
			protected k_2 create() {
				return new k_2();
			}
		};

		vec3Pool = new FixedPool<l_2>(fixedPoolSize, fixedPoolReserve) {
			@Override
			protected l_2 create() {
				return new l_2();
			}
		};

		mat22Pool = new FixedPool<b_2>(fixedPoolSize, fixedPoolReserve) {
			@Override
			protected b_2 create() {
				return new b_2();
			}
		};

		contactPool = new FixedPool<Contact>(fixedPoolSize, fixedPoolReserve) {
			@Override
			protected Contact create() {
				return new Contact();
			}
		};

		mat33Pool = new FixedPool<f_2>(fixedPoolSize, fixedPoolReserve) {
			@Override
			protected f_2 create() {
				return new f_2();
			}
		};

		transformPool = new FixedPool<c_2>(fixedPoolSize, fixedPoolReserve) {
			@Override
			protected c_2 create() {
				return new c_2();
			}
		};

		// These are created last, after every pool field is assigned, because the managers receive
		// this instance while construction is still running.
		timer = new Timer();
		contactManager = new ContactManager(this);
		jointManager = new JointManager(this);
	}

	@Override
	public final ObjectPool<PooledObject> getCirclePool() {
		return circlePool;
	}

	@Override
	public final ObjectPool<PooledObject> getEdgePool() {
		return edgePool;
	}

	@Override
	public final ObjectPool<PooledObject> getPolygonPool() {
		return polygonPool;
	}

	/**
	 * Returns the next k_2 in order; the object is reused and not reset by the pool, so it holds
	 * whatever its last user left.
	 */
	@Override
	public final k_2 popVec2() {
		return vec2Pool.obtain();
	}

	@Override
	public final ContactManager getContactManager() {
		return contactManager;
	}

	@Override
	public ObjectPool<PooledObject> getRopePool() {
		return ropePool;
	}

	@Override
	public ObjectPool<PooledObject> getLoopPool() {
		return loopPool;
	}

	@Override
	public final Timer getTimer() {
		return timer;
	}

	@Override
	public ObjectPool<PooledObject> getChainPool() {
		return chainPool;
	}

	@Override
	public final JointManager getJointManager() {
		return jointManager;
	}

	@Override
	public ObjectPool<PooledObject> getRectPool() {
		return rectPool;
	}

	/**
	 * Moves the k_2 cursor back by amount; after three popVec2 calls, rewindVec2(3) makes the same
	 * three objects available again.
	 */
	@Override
	public final void rewindVec2(int amount) {
		vec2Pool.rewind(amount);
	}
}
