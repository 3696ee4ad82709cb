package com.velreren.animation.box2d;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

import org.b.c.k;
import org.b.d.a_2;
import org.b.d.b_2;
import org.b.d.c_2;
import org.b.d.g_2;
import org.b.d.m;

/**
 * Moves and rotates each child every frame from a simulation built over the children in onLayout.
 */
public class FallingBody extends FrameLayout {

  private float pixelsPerUnit;
  
  /**
   * The world is always 8 units wide, so the pixel scale follows the view width.
   */
  private float worldWidth = 8;
  private float worldHeight;
  
  private m world;
  
  private FallingBodyParams parameter;

  public FallingBody(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public FallingBody(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    setupView();
  }

  
  private void setupView() {
    // A FrameLayout skips onDraw by default; without this the simulation never steps.
    this.setWillNotDraw(false);
  }

  /**
   * callback when view size changed
   */
  protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    super.onSizeChanged(w, h, oldw, oldh);
    
    // Example: an 800x1200 view gives 100 px per unit and a world 12 units high.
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

    // Rebuilt on every layout pass, so each child's laid-out position becomes its starting
    // position.
    buildWorld();
  }

  private void buildWorld() {
    // prepare world parameter
    if (parameter == null) {
      parameter = createDefaultParameters();
    }
    addBoundaries(parameter);

    // create world
    world = new m(new k(parameter.gravityX, parameter.gravityY));

    // attach the edges as boundary of the world
    attachShapes(parameter.boundaries);

    // create box2d bodies and assign tag for them
    for (int i=0; i < this.getChildCount(); ++i) {
      final View view = this.getChildAt(i);
      final a_2 body = createBody(view, i, parameter.density, parameter.friction, parameter.restitution);
      // onDraw finds each child's body through this tag; children with another tag are not moved.
      view.setTag(body);
    }
  }

  private a_2 createBody(final View view,
      int indexInParent, float density, float friction, float restitution) {
    // dynamic body
    b_2 bodyDef = new b_2();
    bodyDef.a = c_2.DYNAMIC;

    // set body position
    PointF centerPoint = getViewCenter(view);
    bodyDef.c.a(centerPoint.x, centerPoint.y);

    // set body shape
    final org.b.b.b.b_2 boxShape = new org.b.b.b.b_2();
    final float halfWidth = getViewHalfWidth(view);
    // Only the view width is passed; the view height is not used for the shape.
    boxShape.a(halfWidth);

    // set body fixture
    final g_2 fixtureDef = new g_2();
    fixtureDef.a = boxShape;
    fixtureDef.c = density;
    fixtureDef.d = friction;
    fixtureDef.e = restitution;

    // create body
    final a_2 body = world.a(bodyDef);

    // create fixture
    body.a(fixtureDef);

    // The value grows with the child index: the first child gets (1, 2), the second (2, 3).
    body.a(new k(
        indexInParent+1,
        indexInParent+2
        ));
    return body;
  }

  /**
   * All edges share one body made from an unmodified definition, unlike the children, which are
   * set to DYNAMIC.
   */
  private void attachShapes(List<org.b.b.b.c_2> boundaries) {
    b_2 bodyDef = new b_2();
    a_2 groundBody = world.a(bodyDef);
    g_2 fixtureDef = new g_2();
    for (org.b.b.b.c_2 edge : boundaries) {
      fixtureDef.a = edge;
      groundBody.a(fixtureDef);
    }
  }
  
  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    
    // simulate the world, update the body instance
    final float timeStep = 1f/60;
    final int velocityIterations = 8;
    final int positionIterations = 8;
    world.a(timeStep, velocityIterations, positionIterations);
    
    // update views' layout
    for (int i=0; i < this.getChildCount(); ++i) {
      final View view = this.getChildAt(i);
      if (view.getTag()==null || !(view.getTag() instanceof a_2)) {
        continue;
      }
      
      final a_2 body = (a_2) view.getTag();
      
      // update position
      view.setX(body.b().a * pixelsPerUnit - view.getWidth()/2);
      view.setY(body.b().b * pixelsPerUnit - view.getHeight()/2);
      
      // update rotation
      view.setRotation(toDegrees(body.c()));
    }
    
    // continue drawing if necessary
    if (parameter.running) {
      invalidate();
    }
  }
  
  public void setParameter(FallingBodyParams param) {
    // Null is ignored; a new value is used on the next layout pass.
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
    // Positive y pulls toward larger y, which is downward on screen because body y maps directly
    // to view y.
    param.gravityY = 9.8f;
    param.density = 0.03f;
    param.friction = 0.5f;
    param.restitution = 0.3f;
    return param;
  }
  
  /**
   * Appends four edges along the view border to whatever the list already holds; worldHeight is 0
   * before onSizeChanged.
   */
  public void addBoundaries(FallingBodyParams param) {
    if (param.boundaries == null) {
      param.boundaries = new ArrayList<org.b.b.b.c_2>();
    }
    param.boundaries.add(createEdge(
        new k(0, 0), 
        new k(worldWidth, 0))
        );
    param.boundaries.add(createEdge(
        new k(0, 0),
        new k(0, worldHeight))
        );
    param.boundaries.add(createEdge(
        new k(worldWidth, 0), 
        new k(worldWidth, worldHeight))
        );
    param.boundaries.add(createEdge(
        new k(0, worldHeight), 
        new k(worldWidth, worldHeight))
        );
  }
  
  private org.b.b.b.c_2 createEdge(k v1, k v2) {
    org.b.b.b.c_2 edge = new org.b.b.b.c_2();
    edge.a(v1, v2);
    return edge;
  }
}
