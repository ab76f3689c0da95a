/*
 * A clickable text span that opens the resource feedback screen for the book period of the
 * ResourcePoolActivity it holds. It draws its text in a fixed blue with no underline. Its click is
 * not handled in place: onClick builds an AspectJ join point from a static part created once when
 * the class loads. It then passes that join point, with the cached SingleClick annotation, to
 * SingleClickAspect's around advice.
 */
package com.selvador.equilibrium.activity;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;

import com.selvador.equilibrium.base.aop.SingleClick;
import com.selvador.equilibrium.base.aop.SingleClickAspect;
import com.selvador.equilibrium.base.ui.activity.ResourceFeedBackActivity;

import java.lang.annotation.Annotation;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class FeedbackClickSpan extends ClickableSpan {

   /**
    * Describes the execution of onClick; set by initJoinPoint in the static initializer, so it
    * exists before any click.
    */
   public static JoinPoint.StaticPart onClickStaticPart = null;
   /**
    * Filled on the first click, so later clicks reuse it instead of looking it up by reflection
    * again.
    */
   public static Annotation onClickAnnotation;
   public final ResourcePoolActivity activity;

   static {
      initJoinPoint();
   }

   public FeedbackClickSpan(ResourcePoolActivity activity) {
      this.activity = activity;
   }

   public static void initJoinPoint() {
      Factory factory = new Factory("ResourcePoolActivity.java", FeedbackClickSpan.class);
      onClickStaticPart = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig("1", "onClick", "com.selvador.equilibrium.activity.FeedbackClickSpan", "android.view.View", "widget", "", "void"), 103);
   }

   /**
    * Reads bookPeriodId and bookPeriodName from the activity when called rather than when the span
    * is built, because the span is created before the activity's onCreate fills those fields.
    */
   public static final void openFeedback(FeedbackClickSpan span, View widget, JoinPoint joinPoint) {
      ResourcePoolActivity activity = span.activity;
      ResourceFeedBackActivity.open(activity, "", "", activity.bookPeriodId, span.activity.bookPeriodName);
   }

   // The click is routed through SingleClickAspect, which filters out repeated clicks.
   @Override
   @SingleClick
   public void onClick(@NonNull View widget) {
      try {
         JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, widget);
         SingleClickAspect aspect = SingleClickAspect.aspectOf();
         FeedbackClickClosure closure = new FeedbackClickClosure(new Object[]{this, widget, joinPoint});
         ProceedingJoinPoint proceedingJoinPoint = closure.linkClosureAndJoinPoint(69648);
         Annotation annotation = onClickAnnotation;
         if (annotation == null) {
            // Finds the @SingleClick declared on this onClick; if the lookup fails, the exception
            // is rethrown below.
            annotation = FeedbackClickSpan.class.getDeclaredMethod("onClick", View.class).getAnnotation(SingleClick.class);
            onClickAnnotation = annotation;
         }

         aspect.aroundJoinPoint(proceedingJoinPoint, (SingleClick)annotation);
      } catch (Throwable throwable) {
         // Lets checked exceptions from reflection or the advice escape unchanged instead of being
         // wrapped.
         throw rethrow(throwable);
      }
   }

   @Override
   public void updateDrawState(@NonNull TextPaint paint) {
      super.updateDrawState(paint);
      paint.setColor(Color.parseColor("#198BFF"));
      paint.setUnderlineText(false);
   }

   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
