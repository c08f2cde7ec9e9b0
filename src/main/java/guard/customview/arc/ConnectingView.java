/*
 * Shows three nested arcs from layout_connecting either as a static status or as a looping
 * connecting animation. A TickTimer passes tick values to updateFrame, which reduces them modulo
 * 29 and sets each arc's alpha and half-angle for that frame. The small, middle and big arcs grow
 * in turn, then hold at full, then fade from the innermost outward, then stay blank. setStatus
 * stops the ticker before applying the static look, and startAnimation starts it again.
 */
package guard.customview.arc;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.soldevex.odvpn.R;

import util.TickTimer;

public class ConnectingView extends RelativeLayout {

    /**
     * Half-angles for the four growth steps; ArcView draws twice the half-angle, so the sweeps are
     * 90, 116, 146 and 180 degrees.
     */
    int[] frameAngles={45,58,73,90};
    /**
     * Alphas paired by index with frameAngles, and reused in reverse order for the fade-out.
     */
    float[] frameAlphas={0.16f,0.36f,0.64f,1.0f};
    private TickTimer ticker;

    public ConnectingView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // initViews runs before createTicker, so the setStatus call inside it reaches
        // stopAnimation while ticker is still null.
        initViews(attrs);
        createTicker();
    }

    ArcView smallArcView;
    ArcView middleArcView;
    ArcView bigArcView;

    private void initViews(AttributeSet attrs) {
        View root= View.inflate(getContext(), R.layout.layout_connecting,this);

        smallArcView=(ArcView)root.findViewById(R.id.smallArcView);
        middleArcView=(ArcView)root.findViewById(R.id.middleArcView);
        bigArcView=(ArcView)root.findViewById(R.id.bigArcView);

        setStatus(false);
    }

    private void createTicker() {
        ticker=new TickTimer(1);
        // The ticker is left stopped after construction, and only startAnimation starts it.
        ticker.stop();
        ticker.setInterval(75);
        ticker.setListener(new TickTimer.TickListener() {
            @Override
            public void onTick(Long seconds) {
                // The tick value is narrowed to an int and reduced to a frame number in
                // updateFrame.
                updateFrame(seconds.intValue());
            }

            @Override
            public void onFinish(Long seconds) {

            }
        });
    }

    private void updateFrame(int seconds) {
        // Frames run 0..28. Frames 1-4 grow the small arc, 7-10 the middle arc and 13-16 the big
        // arc. Frames 17-20 hold the big arc at full, 21-24 fade outward, and 25-28 and 0 clear
        // all three.
        int frame=seconds%29;

        // Frame 0 hides every arc but leaves its angle, and each arc's angle is set again at its
        // first growth step in the next cycle.
        if (frame==0){
            smallArcView.setArcAlpha(0);
            middleArcView.setArcAlpha(0);
            bigArcView.setArcAlpha(0);
        }else if(frame==1){
            smallArcView.setArcAlpha(frameAlphas[0]);
            smallArcView.setArcAngle(frameAngles[0]);
            middleArcView.setArcAlpha(0);
            bigArcView.setArcAlpha(0);
        }else if(frame==2){
            smallArcView.setArcAlpha(frameAlphas[1]);
            smallArcView.setArcAngle(frameAngles[1]);
            middleArcView.setArcAlpha(0);
            bigArcView.setArcAlpha(0);
        }else if(frame==3){
            smallArcView.setArcAlpha(frameAlphas[2]);
            smallArcView.setArcAngle(frameAngles[2]);
            middleArcView.setArcAlpha(0);
            bigArcView.setArcAlpha(0);
        }else if(frame==4){
            smallArcView.setArcAlpha(frameAlphas[3]);
            smallArcView.setArcAngle(frameAngles[3]);
            middleArcView.setArcAlpha(0);
            bigArcView.setArcAlpha(0);
        }else if(frame==5){
            middleArcView.setArcAlpha(0);
            bigArcView.setArcAlpha(0);
        }else if(frame==6){
            middleArcView.setArcAlpha(0);
            bigArcView.setArcAlpha(0);
        }else if(frame==7){
            middleArcView.setArcAlpha(frameAlphas[0]);
            middleArcView.setArcAngle(frameAngles[0]);
            bigArcView.setArcAlpha(0);
        }else if(frame==8){
            middleArcView.setArcAlpha(frameAlphas[1]);
            middleArcView.setArcAngle(frameAngles[1]);
            bigArcView.setArcAlpha(0);
        }else if(frame==9){
            middleArcView.setArcAlpha(frameAlphas[2]);
            middleArcView.setArcAngle(frameAngles[2]);
            bigArcView.setArcAlpha(0);
        }else if(frame==10){
            middleArcView.setArcAlpha(frameAlphas[3]);
            middleArcView.setArcAngle(frameAngles[3]);
            bigArcView.setArcAlpha(0);
        }else if(frame==11){
            // The big arc's angle is reset to 0 while it is hidden, so its growth starts fresh
            // from 45 at frame 13.
            bigArcView.setArcAlpha(0);
            bigArcView.setArcAngle(0);
        }else if(frame==12){
            bigArcView.setArcAlpha(0);
            bigArcView.setArcAngle(0);
        }else if(frame==13){
            bigArcView.setArcAlpha(frameAlphas[0]);
            bigArcView.setArcAngle(frameAngles[0]);
        }else if(frame==14){
            bigArcView.setArcAlpha(frameAlphas[1]);
            bigArcView.setArcAngle(frameAngles[1]);
        }else if(frame==15){
            bigArcView.setArcAlpha(frameAlphas[2]);
            bigArcView.setArcAngle(frameAngles[2]);
        }else if(frame==16){
            bigArcView.setArcAlpha(frameAlphas[3]);
            bigArcView.setArcAngle(frameAngles[3]);
        }else if(frame==17){
            // Frames 17-20 hold the big arc at the final growth step's values, alpha 1 and
            // half-angle 90.
            bigArcView.setArcAlpha(1);
            bigArcView.setArcAngle(90);
        }else if(frame==18){
            bigArcView.setArcAlpha(1);
            bigArcView.setArcAngle(90);
        }else if(frame==19){
            bigArcView.setArcAlpha(1);
            bigArcView.setArcAngle(90);
        }else if(frame==20){
            bigArcView.setArcAlpha(1);
            bigArcView.setArcAngle(90);
        }else if(frame==21){
            // The fade-out lowers each arc one alpha step per frame, starting from the innermost,
            // with angles unchanged: at frame 21 the small arc is 0.36, the middle 0.64 and the
            // big 1.
            smallArcView.setArcAlpha(frameAlphas[1]);
            middleArcView.setArcAlpha(frameAlphas[2]);
            bigArcView.setArcAlpha(frameAlphas[3]);
        }else if(frame==22){
            smallArcView.setArcAlpha(frameAlphas[0]);
            middleArcView.setArcAlpha(frameAlphas[1]);
            bigArcView.setArcAlpha(frameAlphas[2]);
        }else if(frame==23){
            smallArcView.setArcAlpha(0);
            middleArcView.setArcAlpha(frameAlphas[0]);
            bigArcView.setArcAlpha(frameAlphas[1]);
        }else if(frame==24){
            smallArcView.setArcAlpha(0);
            middleArcView.setArcAlpha(0);
            bigArcView.setArcAlpha(frameAlphas[0]);
        }else if(frame==25){
            smallArcView.setArcAlpha(0);
            middleArcView.setArcAlpha(0);
            bigArcView.setArcAlpha(0);
        }else if(frame==26){
            smallArcView.setArcAlpha(0);
            middleArcView.setArcAlpha(0);
            bigArcView.setArcAlpha(0);
        }else if(frame==27){
            smallArcView.setArcAlpha(0);
            middleArcView.setArcAlpha(0);
            bigArcView.setArcAlpha(0);
        }else if(frame==28){
            smallArcView.setArcAlpha(0);
            middleArcView.setArcAlpha(0);
            bigArcView.setArcAlpha(0);
        }
    }

    public void startAnimation(){
        if (ticker==null)
            createTicker();
        // Restarts the ticker without resetting the arcs, so the shown frame depends on the next
        // tick value.
        ticker.start();
    }
    public void stopAnimation(){
        // The null check is needed because setStatus calls this from initViews before createTicker
        // has run.
        if (ticker!=null)
            ticker.stop();
    }

    public void setColor(int color) {
        smallArcView.setArcColor(color);
        middleArcView.setArcColor(color);
        bigArcView.setArcColor(color);
    }

    public void setStatus(boolean status) {
        // Without stopping first, the next animation frame would overwrite the static look.
        stopAnimation();
        if (status){
            smallArcView.setArcAlpha(1);
            middleArcView.setArcAlpha(1);
            bigArcView.setArcAlpha(1);

            smallArcView.setArcAngle(90);
            middleArcView.setArcAngle(90);
            bigArcView.setArcAngle(90);
        }else{
            smallArcView.setArcAngle(90);
            middleArcView.setArcAngle(90);
            bigArcView.setArcAngle(90);

            // Disconnected look: full half circles whose alpha falls from 0.3 on the small arc to
            // 0.1 on the big one.
            smallArcView.setArcAlpha(0.3f);
            middleArcView.setArcAlpha(0.2f);
            bigArcView.setArcAlpha(0.1f);
        }
    }

    public ConnectingView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Same order as the two-argument constructor: views first, then the ticker.
        initViews(attrs);
        createTicker();
    }
}
