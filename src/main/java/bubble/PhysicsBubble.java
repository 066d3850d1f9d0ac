package bubble;

import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;

import com.telritix.hookupsapp.R;

import org.jbox2d.collision.shapes.CircleShape;
import org.jbox2d.collision.shapes.PolygonShape;
import org.jbox2d.collision.shapes.Shape;
import org.jbox2d.common.Vec2;
import org.jbox2d.dynamics.Body;
import org.jbox2d.dynamics.BodyDef;
import org.jbox2d.dynamics.BodyType;
import org.jbox2d.dynamics.FixtureDef;
import org.jbox2d.dynamics.World;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

/**
 * Moves the children of a view group as bodies of a jbox2d world: each child falls under gravity,
 * bounces off the edges of the group and off the other children. A child whose R.id.view_circle_tag
 * tag is true is a ball, any other a box. While started, the world advances about sixty times a
 * second by the time that passed since the last step.
 */
public class PhysicsBubble {

    /** Pixels per metre of the physics world. */
    private static final float RATIO = 50f;

    private static final long FRAME_MS = 16;

    /** Longest step taken at once, so a late frame does not throw the bodies through the walls. */
    private static final float MAX_STEP_SECONDS = 1f / 30f;

    private final ViewGroup host;

    private final Map<View, Body> bodies = new HashMap<>();

    private final Random random = new Random();

    private World world;

    private Body walls;

    private int width;

    private int height;

    private float gravityX = 0f;

    private float gravityY = 10f;

    private boolean running = false;

    private long lastFrame;

    private final Runnable frame = new Runnable() {
        @Override
        public void run() {
            if (!running) {
                return;
            }
            long now = SystemClock.uptimeMillis();
            step(Math.min(MAX_STEP_SECONDS, (now - lastFrame) / 1000f));
            lastFrame = now;
            host.postDelayed(this, FRAME_MS);
        }
    };

    public PhysicsBubble(ViewGroup host) {
        this.host = host;
    }

    private static float toMeters(float px) {
        return px / RATIO;
    }

    private static float toPixels(float m) {
        return m * RATIO;
    }

    private void createWorld() {
        if (world == null) {
            world = new World(new Vec2(gravityX, gravityY));
        }
    }

    /** Rebuilds the four walls around the new size. */
    public void resize(int w, int h) {
        width = w;
        height = h;
        createWorld();
        if (walls != null) {
            world.destroyBody(walls);
            walls = null;
        }
        if (w <= 0 || h <= 0) {
            return;
        }
        BodyDef def = new BodyDef();
        def.type = BodyType.STATIC;
        walls = world.createBody(def);
        float mw = toMeters(w);
        float mh = toMeters(h);
        float t = 1f;
        addWall(mw / 2, -t / 2, mw / 2, t / 2);
        addWall(mw / 2, mh + t / 2, mw / 2, t / 2);
        addWall(-t / 2, mh / 2, t / 2, mh / 2);
        addWall(mw + t / 2, mh / 2, t / 2, mh / 2);
    }

    private void addWall(float cx, float cy, float hx, float hy) {
        PolygonShape shape = new PolygonShape();
        shape.setAsBox(hx, hy, new Vec2(cx, cy), 0);
        FixtureDef fixture = new FixtureDef();
        fixture.shape = shape;
        fixture.friction = 0.3f;
        walls.createFixture(fixture);
    }

    /** Gives every child that has no body yet one, at a random spot of the host. */
    public void layout(boolean changed) {
        createWorld();
        if (walls == null && host.getWidth() > 0) {
            resize(host.getWidth(), host.getHeight());
        }
        for (int i = 0; i < host.getChildCount(); i++) {
            View child = host.getChildAt(i);
            if (!bodies.containsKey(child) && child.getWidth() > 0) {
                bodies.put(child, createBody(child));
            }
        }
    }

    private Body createBody(View child) {
        BodyDef def = new BodyDef();
        def.type = BodyType.DYNAMIC;
        // The frame layout stacks every child in its corner: each starts somewhere else in the
        // host, so no two bodies begin on the same spot.
        float x = child.getWidth() / 2f + random.nextFloat() * Math.max(1, width - child.getWidth());
        float y = child.getHeight() / 2f + random.nextFloat() * Math.max(1, height - child.getHeight());
        def.position.set(toMeters(x), toMeters(y));
        Shape shape;
        Object circle = child.getTag(R.id.view_circle_tag);
        if (Boolean.TRUE.equals(circle)) {
            CircleShape c = new CircleShape();
            c.m_radius = toMeters(child.getWidth() / 2f);
            shape = c;
        } else {
            PolygonShape p = new PolygonShape();
            p.setAsBox(toMeters(child.getWidth() / 2f), toMeters(child.getHeight() / 2f));
            shape = p;
        }
        FixtureDef fixture = new FixtureDef();
        fixture.shape = shape;
        fixture.density = 1f;
        fixture.friction = 0.3f;
        fixture.restitution = 0.3f;
        Body body = world.createBody(def);
        body.createFixture(fixture);
        return body;
    }

    /** The children draw themselves where the last frame put them; nothing is painted under them. */
    public void draw(Canvas canvas) {
    }

    /** Advances the world and moves each child to its body. */
    private void step(float seconds) {
        if (world == null || seconds <= 0) {
            return;
        }
        world.step(seconds, 8, 3);
        for (Map.Entry<View, Body> e : bodies.entrySet()) {
            View child = e.getKey();
            Body body = e.getValue();
            Vec2 p = body.getPosition();
            child.setX(toPixels(p.x) - child.getWidth() / 2f);
            child.setY(toPixels(p.y) - child.getHeight() / 2f);
            child.setRotation((float) Math.toDegrees(body.getAngle()));
        }
    }

    public void start() {
        if (running) {
            return;
        }
        running = true;
        lastFrame = SystemClock.uptimeMillis();
        host.postDelayed(frame, FRAME_MS);
    }

    public void stop() {
        running = false;
        host.removeCallbacks(frame);
    }

    /** Drops every body (the host removes the children); the walls stay. */
    public void reset() {
        if (world != null) {
            for (Body body : bodies.values()) {
                world.destroyBody(body);
            }
        }
        bodies.clear();
    }

    /** Throws every body in a random direction. */
    public void shake() {
        for (Body body : bodies.values()) {
            Vec2 impulse = new Vec2(random.nextInt(1000) - 500, random.nextInt(1000) - 500);
            body.applyLinearImpulse(impulse.mul(body.getMass() / 50f), body.getPosition());
            body.setAwake(true);
        }
    }

    public void setGravity(float x, float y) {
        gravityX = x;
        gravityY = y;
        if (world != null) {
            world.setGravity(new Vec2(x, y));
            for (Body body : bodies.values()) {
                body.setAwake(true);
            }
        }
    }
}
