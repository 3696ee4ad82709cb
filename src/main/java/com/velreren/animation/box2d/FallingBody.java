/*
 * Runs a JBox2D physics simulation and moves this layout's child views to follow it. onSizeChanged
 * fixes the scale, with the world 8 units wide and its height taken from the view's aspect ratio.
 * Each onLayout then builds a new World: it falls back to default parameters if none were set,
 * adds four border edges, attaches them to one body, and gives every child a dynamic body stored
 * as its tag. Each onDraw steps the world once, copies body positions and angles back onto the
 * children, and invalidates again while the parameters say running. In an Android layout pass
 * onSizeChanged runs before onLayout, so the scale is ready when bodies are built.
 */
package com.velreren.animation.box2d;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

import org.jbox2d.collision.shapes.EdgeShape;
import org.jbox2d.collision.shapes.PolygonShape;
import org.jbox2d.common.Vec2;
import org.jbox2d.dynamics.Body;
import org.jbox2d.dynamics.BodyDef;
import org.jbox2d.dynamics.BodyType;
import org.jbox2d.dynamics.FixtureDef;
import org.jbox2d.dynamics.World;

public class FallingBody extends FrameLayout {

  /**
   * Screen pixels per world unit. For example, a 1080 px wide view gives 1080 / 8 = 135.
   */
  private float pixelsPerUnit;
  
  private float worldWidth = 8;
  /**
   * Derived from the view height: 1920 px / 135 gives about 14.2 units. It stays 0 until
   * onSizeChanged runs.
   */
  private float worldHeight;
  
  private World world;
  
  private FallingBodyParams parameter;

  /**
   * The four edges added by the last addBoundaries call, kept so the next call can remove them
   * instead of piling up duplicates.
   */
  private List<EdgeShape> borderEdges = new ArrayList<EdgeShape>();

  public FallingBody(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public FallingBody(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    setupView();
  }

  
  private void setupView() {
    // ViewGroups skip onDraw by default, and onDraw is what steps the simulation, so without this
    // nothing would move.
    this.setWillNotDraw(false);
  }

  /**
   * callback when view size changed
   */
  protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    super.onSizeChanged(w, h, oldw, oldh);
    
    this.pixelsPerUnit = w / worldWidth;
    this.worldHeight = h / pixelsPerUnit;
  }

  /**
   * convert radians to degrees
   */
  private float toDegrees(float radians) {
    return (float) (radians*180f/Math.PI);
  }

  /**
   * get center of the view, in world coordinate system
   */
  private PointF getViewCenter(View view) {
    return new PointF(
        (view.getX() + view.getWidth()/2)/pixelsPerUnit,
        (view.getY() + view.getHeight()/2)/pixelsPerUnit
        );
  }

  private float getViewHalfWidth(View view) {
    return view.getWidth()/pixelsPerUnit/2;
  }
  
  protected void onLayout(boolean changed, int left, int top, int right,
      int bottom) {
    super.onLayout(changed, left, top, right, bottom);

    // Every layout pass discards the previous World and rebuilds all bodies from the children's
    // current positions.
    buildWorld();
  }

  private void buildWorld() {
    // prepare world parameter
    if (parameter == null) {
      parameter = createDefaultParameters();
    }
    // Must run before the world is created so the edges use the current worldWidth and
    // worldHeight.
    addBoundaries(parameter);

    // create world
    world = new World(new Vec2(parameter.gravityX, parameter.gravityY));

    // attach the edges as boundary of the world
    attachShapes(parameter.boundaries);

    // create box2d bodies and assign tag for them
    for (int i=0; i < this.getChildCount(); ++i) {
      final View view = this.getChildAt(i);
      final Body body = createBody(view, i, parameter.density, parameter.friction, parameter.restitution);
      // The tag is how onDraw finds each child's body. Children without a Body tag are skipped
      // there.
      view.setTag(body);
    }
  }

  private Body createBody(final View view,
      int indexInParent, float density, float friction, float restitution) {
    // dynamic body
    BodyDef bodyDef = new BodyDef();
    bodyDef.type = BodyType.DYNAMIC;

    // set body position
    PointF centerPoint = getViewCenter(view);
    bodyDef.position.set(centerPoint.x, centerPoint.y);

    // set body shape
    final PolygonShape boxShape = new PolygonShape();
    final float halfWidth = getViewHalfWidth(view);
    boxShape.setRadius(halfWidth);

    // set body fixture
    final FixtureDef fixtureDef = new FixtureDef();
    fixtureDef.shape = boxShape;
    fixtureDef.density = density;
    fixtureDef.friction = friction;
    fixtureDef.restitution = restitution;

    // create body
    final Body body = world.createBody(bodyDef);

    // create fixture
    body.createFixture(fixtureDef);

    // The starting velocity grows with the child index: child 0 gets (1, 2) and child 2 gets (3,
    // 4) units per second.
    body.setLinearVelocity(new Vec2(
        indexInParent+1,
        indexInParent+2
        ));
    return body;
  }

  private void attachShapes(List<EdgeShape> boundaries) {
    BodyDef bodyDef = new BodyDef();
    // A default BodyDef is static, so the border edges never move. One FixtureDef is reused, with
    // only its shape changed for each edge.
    Body groundBody = world.createBody(bodyDef);
    FixtureDef fixtureDef = new FixtureDef();
    for (EdgeShape edge : boundaries) {
      fixtureDef.shape = edge;
      groundBody.createFixture(fixtureDef);
    }
  }
  
  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    
    // simulate the world, update the body instance
    final float timeStep = 1f/60;
    final int velocityIterations = 8;
    final int positionIterations = 8;
    world.step(timeStep, velocityIterations, positionIterations);
    
    // update views' layout
    for (int i=0; i < this.getChildCount(); ++i) {
      final View view = this.getChildAt(i);
      if (view.getTag()==null || !(view.getTag() instanceof Body)) {
        continue;
      }
      
      final Body body = (Body) view.getTag();
      
      // update position
      view.setX(body.getPosition().x * pixelsPerUnit - view.getWidth()/2);
      view.setY(body.getPosition().y * pixelsPerUnit - view.getHeight()/2);
      
      // update rotation
      view.setRotation(toDegrees(body.getAngle()));
    }
    
    // continue drawing if necessary
    if (parameter.running) {
      invalidate();
    }
  }
  
  public void setParameter(FallingBodyParams param) {
    // A null argument is ignored and the current parameters stay. New parameters only reach the
    // world at the next layout pass.
    if (param != null)
      this.parameter = param;
  }

  public FallingBodyParams getParameter() {
    return this.parameter;
  }
  
  public FallingBodyParams createDefaultParameters() {
    final FallingBodyParams param = new FallingBodyParams();
    param.running = true;
    param.bounded = true;
    param.gravityX = 0;
    // Positive y points down the screen, so this pulls bodies downward at 9.8 units per second
    // squared.
    param.gravityY = 9.8f;
    param.density = 0.03f;
    param.friction = 0.5f;
    param.restitution = 0.3f;
    return param;
  }
  
  /**
   * Appends four edges along the view border to whatever the list already holds, replacing the
   * border edges added by the previous call; worldHeight is 0 before onSizeChanged.
   */
  public void addBoundaries(FallingBodyParams param) {
    if (param.boundaries == null) {
      param.boundaries = new ArrayList<EdgeShape>();
    }
    param.boundaries.removeAll(borderEdges);
    // start marks where the new border edges begin, so the subList below captures exactly the four
    // added here.
    final int start = param.boundaries.size();
    // The edges run along the top, left, right and bottom borders, in that order.
    param.boundaries.add(createEdge(
        new Vec2(0, 0), 
        new Vec2(worldWidth, 0))
        );
    param.boundaries.add(createEdge(
        new Vec2(0, 0),
        new Vec2(0, worldHeight))
        );
    param.boundaries.add(createEdge(
        new Vec2(worldWidth, 0), 
        new Vec2(worldWidth, worldHeight))
        );
    param.boundaries.add(createEdge(
        new Vec2(0, worldHeight), 
        new Vec2(worldWidth, worldHeight))
        );
    // The entries are copied because subList is only a view backed by the boundaries list.
    borderEdges = new ArrayList<EdgeShape>(
        param.boundaries.subList(start, param.boundaries.size()));
  }
  
  private EdgeShape createEdge(Vec2 v1, Vec2 v2) {
    EdgeShape edge = new EdgeShape();
    edge.set(v1, v2);
    return edge;
  }
}
