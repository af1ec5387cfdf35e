/*
 * Binds recovered chat messages to list rows: the constructor maps each numeric message type to a
 * row layout, and convert fills the row for one item. Most rows have two mirrored halves, with ids
 * lacking or ending in a 1, and the send flag picks which half is used. Text, reply, system and
 * transfer rows compare the item's time with the previous item's to decide whether to show a time
 * header, so the result depends on list order. Message bodies and payment fields are read from the
 * item's XML content through UinSetXmlParser, images load through Glide, and tapping the iv_header
 * avatar opens the sender's contact details.
 */
package cn.misatix.data.chatrecoverlib.mvp.wechat.messagelist;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.belvotor.chat.recovery.manager.HtmlTextDecoder;
import cn.belvotor.chat.recovery.manager.WxDatabaseUtils;
import cn.belvotor.chat.recovery.manager.DateUtil2;
import cn.belvotor.chat.recovery.manager.NonNullAnnotation;
import cn.belvotor.chat.recovery.manager.UinSetXmlParser;
import cn.misatix.data.business.base.base.BaseActivity;
import cn.misatix.data.chatrecoverlib.R;
import cn.misatix.data.chatrecoverlib.core.bean.ContactBean;
import cn.misatix.data.chatrecoverlib.core.bean.WxMessageBean;
import cn.misatix.data.chatrecoverlib.mvp.wechat.grouplist.WxFriendDetailActivity;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.io.File;

public class WxMessageAdapter extends BaseMultiItemQuickAdapter<WxMessageBean, BaseViewHolder> {

    //时间间隔12小时
    public long timeGapMillis=12*60*60*1000;

    /**
     * Avatar URL of the last incoming text message that was bound. It is set in one place only,
     * the isSend == 0 branch of the text case, so it follows the order in which rows are bound,
     * which changes as the list scrolls, not the order of the list.
     */
    public String lastHeadUrl = "";

    /**
     * Types 1, 34 and -1 share the text layout, so their rows have the same view ids. convert then
     * decides what goes into tv_msg: the decoded text, or a fixed label. The item's getItemType
     * value must be one of these keys for the matching layout and switch case to line up.
     */
    public WxMessageAdapter() {
        addItemType(1,R.layout.item_wxmsg_text );//文本消息
        addItemType(34,R.layout.item_wxmsg_text );//语音消息
        addItemType(3,R.layout.item_wxmsg_pic );//图片消息
        addItemType(822083633,R.layout.item_wxmsg_replymsg );//引用消息
        addItemType(10000,R.layout.item_wxmsg_sys_msg );//系统消息
        addItemType(419430449,R.layout.item_wxmsg_transfer );//转账消息
        addItemType(-1,R.layout.item_wxmsg_text );//未知消息
        addItemType(318767153, R.layout.item_wxmsg_pay_records );//支付记录

    }

    /**
     * Looks up the contact by sender id and starts the detail screen with extras built from it.
     * The cast needs the avatar's context to be a BaseActivity; any other host throws when the
     * avatar is tapped. That exception is thrown outside convert's try block, so it is not caught
     * there.
     */
    public static void openSenderDetail(WxMessageBean item, ImageView iv_header, View view) {
        ContactBean contactBean = WxDatabaseUtils.findContact(item.getSenderid());
        ((BaseActivity) iv_header.getContext()).startActivity(WxFriendDetailActivity.class, WxFriendDetailActivity.buildExtras(contactBean));
    }


    @Override
    public void convert(@NonNullAnnotation BaseViewHolder helper, WxMessageBean item) {
        // Any exception thrown while binding is printed and swallowed. The row then keeps whatever
        // partial or recycled content it had up to the failing step, and the list does not crash.
        try {
            TextView tv_time;

            // Only layouts that contain iv_header get a click listener. The iv_header1 avatar used
            // by the send-side half never gets one.
            ImageView iv_header = helper.getView(R.id.iv_header);
            if (iv_header!= null) {
                iv_header.setOnClickListener(v -> openSenderDetail(item, iv_header, v));
            }

            // Dispatches on the same type key the constructor registered. A type with no case here
            // binds nothing beyond the avatar click listener.
            switch (item.getItemType()){
                case 1://文本消息
                    tv_time = helper.getView(R.id.tv_time);
                    // The first row always shows its time. Each later row shows its time only when
                    // it is strictly more than timeGapMillis newer than the previous item. With
                    // the 12-hour gap, 08:00 followed by 21:00 (13 h) shows the header, and 08:00
                    // followed by 20:00 (exactly 12 h) hides it.
                    if(helper.getAdapterPosition()==0){
                        tv_time.setVisibility(View.VISIBLE);
                        tv_time.setText(DateUtil2.formatTime(item.getCreateTimel()));

                    }else{
                        if(item.getCreateTimel()-getItem(helper.getAdapterPosition()-1).getCreateTimel()>timeGapMillis){
                            tv_time.setVisibility(View.VISIBLE);
                            tv_time.setText(DateUtil2.formatTime(item.getCreateTimel()));
                        }else{
                            tv_time.setVisibility(View.GONE);
                        }
                    }
                    // A send flag of 0 fills the half with unsuffixed ids; any other value fills
                    // the suffixed half. Both halves are toggled explicitly because a recycled
                    // holder may still show the other half from an earlier item.
                    if(item.getIsSend()==0){
                        helper.setVisible(R.id.ll_sender,true);
                        helper.setVisible(R.id.ll_sender1,false);

                        //发送者姓名
                        helper.setText(R.id.tv_name, item.getSendername());

                        //文字解码
                        String tv_msg=HtmlTextDecoder.decode(item.getSendermsg());
                        helper.setText(R.id.tv_msg, tv_msg);
                        String nameColor = "#262626";
                        // The message text turns red when WxDatabaseUtils flags this sender type
                        // and id as highlighted. Otherwise it uses the default dark grey.
                        // Color.parseColor takes the #RRGGBB strings shown.
                        if (WxDatabaseUtils.isHighlightedTalker(item.getSenderType(), item.getSenderid())) {
                            nameColor = "#EE0B0B";
                        }
                        helper.setTextColor(R.id.tv_msg, Color.parseColor(nameColor));
                        ImageView headerView = helper.getView(R.id.iv_header);
                        Glide.with(headerView)
                                .load(item.getHeadurl())
                                .placeholder(R.mipmap.ic_wx_header)
                                .circleCrop()
                                .into(headerView);
                        // Recorded after the avatar load is requested. Outgoing text rows and all
                        // other types leave the field unchanged.
                        lastHeadUrl = item.getHeadurl();
                    }else{
                        helper.setVisible(R.id.ll_sender1,true);
                        helper.setVisible(R.id.ll_sender,false);

                        //发送者姓名
                        helper.setText(R.id.tv_name1, item.getSendername());

                        //文字解码
                        String tv_msg=HtmlTextDecoder.decode(item.getSendermsg());
                        helper.setText(R.id.tv_msg1, tv_msg);
                        String nameColor = "#262626";
                        if (WxDatabaseUtils.isHighlightedTalker(item.getSenderType(), item.getSenderid())) {
                            nameColor = "#EE0B0B";
                        }
                        helper.setTextColor(R.id.tv_msg1, Color.parseColor(nameColor));
                        ImageView headerView = helper.getView(R.id.iv_header1);
                        Glide.with(headerView)
                                .load(item.getHeadurl())
                                .placeholder(R.mipmap.ic_wx_header)
                                .circleCrop()
                                .into(headerView);
                    }

                    //群消息显示姓名
                    if(!item.getTalker().contains("@chatroom")){
                        // Names stay visible only when the talker id contains "@chatroom". Both
                        // the plain and the suffixed name views are set on every bind, which
                        // clears state left over from a recycled row.
                        helper.setGone(R.id.tv_name,true);
                        helper.setGone(R.id.tv_name1,true);
                    }else{
                        helper.setVisible(R.id.tv_name,true);
                        helper.setVisible(R.id.tv_name1,true);
                    }

                    break;

                case 3://图片消息
                    //imgPath 形如 THUMBNAIL_DIRPATH://th_xxx，转换为本地图片路径
                    String imgPath = item.getImgPath().replace("THUMBNAIL_DIRPATH://","");
                    // The name after the prefix must have at least seven characters. For example,
                    // th_abcdef gives directory ab/cd from characters 3–5 and 5–7, so the path
                    // becomes resourcePath/image2/ab/cd/th_abcdef. A shorter name throws here, and
                    // the outer catch ends the bind.
                    String filename=imgPath;
                    String ymd=filename.substring(3,5)+"/"+filename.substring(5,7);
                    imgPath=item.getResourcePath()+"/"+"image2"+"/"+ymd+"/"+filename;
                    // There are two candidates: the path with every th_ removed plus .jpg
                    // (…/ab/cd/abcdef.jpg), and the thumbnail path plus hd (…/ab/cd/th_abcdefhd).
                    File imgfile = new File(imgPath.replace("th_","")+".jpg");
                    File imgfilehd = new File(imgPath+"hd");
                    // The .jpg check runs second, so when both candidates exist the .jpg wins.
                    // When neither exists, Glide is given the bare thumbnail path, and the
                    // placeholder stays if that cannot load.
                    if(imgfilehd.exists()){
                        imgPath=imgfilehd.getAbsolutePath();
                    }
                    if(imgfile.exists()){
                        imgPath=imgfile.getAbsolutePath();
                    }

                    // Picture rows never touch tv_time or the name visibility. Those views keep
                    // whatever the layout or a recycled holder left in them.
                    if(item.getIsSend()==0){
                        helper.setVisible(R.id.ll_sender,true);
                        helper.setVisible(R.id.ll_sender1,false);

                        //发送者姓名
                        helper.setText(R.id.tv_name, item.getSendername());

                        ImageView headerView = helper.getView(R.id.iv_header);
                        Glide.with(headerView)
                                .load(item.getHeadurl())
                                .placeholder(R.mipmap.ic_wx_header)
                                .circleCrop()
                                .into(headerView);
                        // The image file on local storage is passed to Glide as a path string.
                        // ic_wx_def_pic shows while it loads and remains if the load fails.
                        ImageView iv_pic = helper.getView(R.id.iv_pic);
                        //加载本地图片
                        Glide.with(iv_pic)
                                .load(imgPath)
                                .placeholder(R.mipmap.ic_wx_def_pic)//加载中的默认据图片
                                .into(iv_pic);
                    }else{
                        helper.setVisible(R.id.ll_sender1,true);
                        helper.setVisible(R.id.ll_sender,false);

                        //发送者姓名
                        helper.setText(R.id.tv_name1, item.getSendername());

                        ImageView headerView = helper.getView(R.id.iv_header1);
                        Glide.with(headerView)
                                .load(item.getHeadurl())
                                .placeholder(R.mipmap.ic_wx_header)
                                .circleCrop()
                                .into(headerView);
                        ImageView iv_pic = helper.getView(R.id.iv_pic1);
                        //加载本地图片
                        Glide.with(iv_pic)
                                .load(imgPath)
                                .placeholder(R.mipmap.ic_wx_def_pic)//加载中的默认据图片
                                .into(iv_pic);
                    }

                    break;

                        case 34://语音消息
                    if(item.getIsSend()==0){
                        helper.setVisible(R.id.ll_sender,true);
                        helper.setVisible(R.id.ll_sender1,false);

                        //发送者姓名
                        helper.setText(R.id.tv_name, item.getSendername());

                        // Voice rows show a fixed label instead of any content from the item, but
                        // they still apply the highlight colour and avatar like text rows.
                        String tv_msg="语音消息";
                        helper.setText(R.id.tv_msg, tv_msg);
                        String nameColor = "#262626";
                        if (WxDatabaseUtils.isHighlightedTalker(item.getSenderType(), item.getSenderid())) {
                            nameColor = "#EE0B0B";
                        }
                        helper.setTextColor(R.id.tv_msg, Color.parseColor(nameColor));
                        ImageView headerView = helper.getView(R.id.iv_header);
                        Glide.with(headerView)
                                .load(item.getHeadurl())
                                .placeholder(R.mipmap.ic_wx_header)
                                .circleCrop()
                                .into(headerView);
                    }else{
                        helper.setVisible(R.id.ll_sender1,true);
                        helper.setVisible(R.id.ll_sender,false);

                        //发送者姓名
                        helper.setText(R.id.tv_name1, item.getSendername());
                        String tv_msg="语音消息";
                        helper.setText(R.id.tv_msg1, tv_msg);
                        String nameColor = "#262626";
                        if (WxDatabaseUtils.isHighlightedTalker(item.getSenderType(), item.getSenderid())) {
                            nameColor = "#EE0B0B";
                        }
                        helper.setTextColor(R.id.tv_msg1, Color.parseColor(nameColor));
                        ImageView headerView = helper.getView(R.id.iv_header1);
                        Glide.with(headerView)
                                .load(item.getHeadurl())
                                .placeholder(R.mipmap.ic_wx_header)
                                .circleCrop()
                                .into(headerView);
                    }
                    break;

                case 822083633://引用消息
                    tv_time = helper.getView(R.id.tv_time);
                    if(helper.getAdapterPosition()==0){
                        tv_time.setVisibility(View.VISIBLE);
                        tv_time.setText(DateUtil2.formatTime(item.getCreateTimel()));

                    }else{
                        if(item.getCreateTimel()-getItem(helper.getAdapterPosition()-1).getCreateTimel()>timeGapMillis){
                            tv_time.setVisibility(View.VISIBLE);
                            tv_time.setText(DateUtil2.formatTime(item.getCreateTimel()));
                        }else{
                            tv_time.setVisibility(View.GONE);
                        }
                    }
                    // This inner try covers XML extraction and binding for reply rows. A failure
                    // here skips the rest of this case, including the name visibility below, but
                    // the time header has already been set.
                    try {
                        String title=UinSetXmlParser.extractXmlValue("title",item.getContent());
                        String displayName=UinSetXmlParser.extractXmlValue("displayname",item.getContent());
                        String replyMsg = UinSetXmlParser.extractXmlValue("content",item.getContent());
                        // A quoted body holding the escaped markup &lt;img is shown as a fixed
                        // picture label instead of raw markup.
                        if(replyMsg.contains("&lt;img")){
                            replyMsg="图片消息";
                        }
                        if(item.getIsSend()==0) {
                            helper.setVisible(R.id.ll_sender, true);
                            helper.setVisible(R.id.ll_sender1, false);

                            //发送者姓名
                            helper.setText(R.id.tv_name, item.getSendername());
                            String tv_msg = HtmlTextDecoder.decode(title);
                            helper.setText(R.id.tv_msg, tv_msg);
                            String nameColor = "#262626";
                            if (WxDatabaseUtils.isHighlightedTalker(item.getSenderType(), item.getSenderid())) {
                                nameColor = "#EE0B0B";
                            }
                            helper.setTextColor(R.id.tv_msg, Color.parseColor(nameColor));
                            // The quote line is built as "@", the quoted display name, a space,
                            // and the decoded quoted content. For example, displayname Ann and
                            // content hi give "@Ann hi".
                            helper.setText(R.id.tv_reply, "@" + displayName + " " + HtmlTextDecoder.decode(replyMsg));
                            ImageView headerView = helper.getView(R.id.iv_header);
                            Glide.with(headerView)
                                    .load(item.getHeadurl())
                                    .placeholder(R.mipmap.ic_wx_header)
                                    .circleCrop()
                                    .into(headerView);
                        }else{
                            helper.setVisible(R.id.ll_sender1,true);
                            helper.setVisible(R.id.ll_sender,false);

                            //发送者姓名
                            helper.setText(R.id.tv_name1, item.getSendername());

                            //文字解码
                            String tv_msg =HtmlTextDecoder.decode(title);
                            helper.setText(R.id.tv_msg1, tv_msg);
                            String nameColor = "#262626";
                            if (WxDatabaseUtils.isHighlightedTalker(item.getSenderType(), item.getSenderid())) {
                                nameColor = "#EE0B0B";
                            }
                            helper.setTextColor(R.id.tv_msg1, Color.parseColor(nameColor));
                            helper.setText(R.id.tv_reply1, "@" + displayName + " " + HtmlTextDecoder.decode(replyMsg));
                            ImageView headerView = helper.getView(R.id.iv_header1);
                            Glide.with(headerView)
                                    .load(item.getHeadurl())
                                    .placeholder(R.mipmap.ic_wx_header)
                                    .circleCrop()
                                    .into(headerView);
                        }
                    //群消息显示姓名
                    if(!item.getTalker().contains("@chatroom")){
                        // These name toggles sit inside the inner try, so an extraction failure
                        // leaves the names as the recycled holder had them.
                        helper.setGone(R.id.tv_name,true);
                        helper.setGone(R.id.tv_name1,true);
                    }else{
                        helper.setVisible(R.id.tv_name,true);
                        helper.setVisible(R.id.tv_name1,true);
                    }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    break;

                    case 10000://系统消息
                    tv_time = helper.getView(R.id.tv_time);
                    if(helper.getAdapterPosition()==0){
                        tv_time.setVisibility(View.VISIBLE);
                        tv_time.setText(DateUtil2.formatTime(item.getCreateTimel()));

                    }else{
                        if(item.getCreateTimel()-getItem(helper.getAdapterPosition()-1).getCreateTimel()>timeGapMillis){
                            tv_time.setVisibility(View.VISIBLE);
                            tv_time.setText(DateUtil2.formatTime(item.getCreateTimel()));
                        }else{
                            tv_time.setVisibility(View.GONE);
                        }
                    }
                    // System rows show the raw content as it is, with no HTML decoding and no
                    // sender half.
                    helper.setText(R.id.tv_content, item.getContent());


                    break;

                case 318767153://支付记录
                    ImageView iv_logo = helper.getView(R.id.iv_logo);
                    // The icon URL comes straight from the XML. It is loaded with the adapter's
                    // context rather than the view, and circle-cropped with no placeholder.
                    String iconUrl = UinSetXmlParser.extractXmlValue("icon_url", item.getContent());
                    Glide.with(getContext())
                            .load(iconUrl)
                            .circleCrop()
                            .into(iv_logo);
                    helper.setText(R.id.tv_name, UinSetXmlParser.extractXmlValue("display_name", item.getContent()));
                    String des = UinSetXmlParser.extractXmlValue("des", item.getContent());
                    //描述按行拆分：每行前4个字符为标题，其余为内容
                    String[] desLines = des.split("\n");
                    // Each des line is cut at fixed indexes. For the line ABCD:12.00, characters
                    // 0–4 give ABCD and the text from index 5 gives 12.00, so index 4 is dropped.
                    // The second and third lines instead split at index 4 with nothing dropped. A
                    // line shorter than four characters throws, and the catch leaves the remaining
                    // views unset.
                    try {
                        // A two-line des hides the optional third-line views. Three lines show and
                        // fill them. Any other line count sets none of these views.
                        if (desLines.length == 2) {
                            helper.setText(R.id.tv_des, desLines[0].substring(0, 4));
                            helper.setText(R.id.tv_price, desLines[0].substring(5));
                            helper.setText(R.id.tv_sub_name, desLines[1].substring(0, 4));
                            helper.setText(R.id.tv_pay_way, desLines[1].substring(4));
                            helper.setVisible(R.id.tv_sub_name1, false);
                            helper.setVisible(R.id.tv_company, false);
                        }
                        if (desLines.length == 3) {
                            helper.setText(R.id.tv_des, desLines[0].substring(0, 4));
                            helper.setText(R.id.tv_price, desLines[0].substring(5));
                            helper.setText(R.id.tv_sub_name, desLines[1].substring(0, 4));
                            helper.setText(R.id.tv_pay_way, desLines[1].substring(4));
                            helper.setVisible(R.id.tv_sub_name1, true);
                            helper.setVisible(R.id.tv_company, true);
                            helper.setText(R.id.tv_sub_name1, desLines[2].substring(0, 4));
                            helper.setText(R.id.tv_company, desLines[2].substring(4));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;


                case 419430449://转账消息
                    tv_time = helper.getView(R.id.tv_time);
                    if(helper.getAdapterPosition()==0){
                        tv_time.setVisibility(View.VISIBLE);
                        tv_time.setText(DateUtil2.formatTime(item.getCreateTimel()));

                    }else{
                        if(item.getCreateTimel()-getItem(helper.getAdapterPosition()-1).getCreateTimel()>timeGapMillis){
                            tv_time.setVisibility(View.VISIBLE);
                            tv_time.setText(DateUtil2.formatTime(item.getCreateTimel()));
                        }else{
                            tv_time.setVisibility(View.GONE);
                        }
                    }

                    String feedesc = UinSetXmlParser.extractXmlValue("feedesc", item.getContent());
                    // paysubtype must be numeric text. Otherwise Integer.valueOf throws, the outer
                    // catch ends the bind, and the time header is already set.
                    int paysubtype = Integer.valueOf(UinSetXmlParser.extractXmlValue("paysubtype", item.getContent()));

                    if(item.getIsSend()==0) {
                        helper.setVisible(R.id.ll_sender, true);
                        helper.setVisible(R.id.ll_sender1, false);
                        helper.setText(R.id.tv_name, item.getSendername());
                        helper.setText(R.id.tv_price, feedesc);// 价格
                        // A subtype of 1 gets the first icon, the deep background and the pending
                        // text. Any other value gets the third icon, the light background and the
                        // received text.
                        if(paysubtype==1){
                            helper.setImageResource(R.id.iv_transfer, R.mipmap.ic_transfer_1);
                            helper.setText(R.id.tv_content, "轻触接收");
                            helper.setBackgroundResource(R.id.ll_transfer,R.drawable.shape_bg_transfer_deep);
                        }else{
                            helper.setImageResource(R.id.iv_transfer, R.mipmap.ic_transfer_3);
                            helper.setText(R.id.tv_content, "已收款");
                            helper.setBackgroundResource(R.id.ll_transfer,R.drawable.shape_bg_transfer_light);
                        }

                        ImageView headerView = helper.getView(R.id.iv_header);
                        Glide.with(headerView)
                                .load(item.getHeadurl())
                                .placeholder(R.mipmap.ic_wx_header)
                                .circleCrop()
                                .into(headerView);
                    }else{
                        helper.setVisible(R.id.ll_sender1,true);
                        helper.setVisible(R.id.ll_sender,false);
                        //发送者姓名
                        helper.setText(R.id.tv_name1, item.getSendername());
                        helper.setText(R.id.tv_price1, feedesc);// 价格
                        // The send-side half uses the same subtype split but different wording,
                        // and fills the suffixed views.
                        if(paysubtype==1){
                            helper.setImageResource(R.id.iv_transfer1, R.mipmap.ic_transfer_1);
                            helper.setText(R.id.tv_content1, "你发起了一笔转账");
                            helper.setBackgroundResource(R.id.ll_transfer1,R.drawable.shape_bg_transfer_deep);
                        }else{
                            helper.setImageResource(R.id.iv_transfer1, R.mipmap.ic_transfer_3);
                            helper.setText(R.id.tv_content1, "已被接收");
                            helper.setBackgroundResource(R.id.ll_transfer1,R.drawable.shape_bg_transfer_light);
                        }

                        ImageView headerView = helper.getView(R.id.iv_header1);
                        Glide.with(headerView)
                                .load(item.getHeadurl())
                                .placeholder(R.mipmap.ic_wx_header)
                                .circleCrop()
                                .into(headerView);
                    }
                break;

                // Unknown rows reuse the text layout with a fixed label. They apply no highlight
                // colour, so tv_msg keeps the colour from whichever row last used this holder.
                case -1://未知消息
                    if(item.getIsSend()==0){
                        helper.setVisible(R.id.ll_sender,true);
                        helper.setVisible(R.id.ll_sender1,false);

                        //发送者姓名
                        helper.setText(R.id.tv_name, item.getSendername());

                        helper.setText(R.id.tv_msg, "未知消息");

                        ImageView headerView = helper.getView(R.id.iv_header);
                        Glide.with(headerView)
                                .load(item.getHeadurl())
                                .placeholder(R.mipmap.ic_wx_header)

                                .circleCrop()
                                .into(headerView);
                    }else{
                        helper.setVisible(R.id.ll_sender1, true);
                        helper.setVisible(R.id.ll_sender, false);

                        //发送者姓名
                        helper.setText(R.id.tv_name1, item.getSendername());

                        helper.setText(R.id.tv_msg1, "未知消息");
                        ImageView headerView = helper.getView(R.id.iv_header1);
                        Glide.with(headerView)
                                .load(item.getHeadurl())
                                .placeholder(R.mipmap.ic_wx_header)
                                .circleCrop()
                                .into(headerView);
                    }
                    break;

            }
        }catch (Exception e){
            // The stack trace is only printed. The row keeps whatever was bound before the
            // failure.
            e.printStackTrace();
        }

    }

    /**
     * Returns the URL recorded by the most recent incoming text bind, or the initial empty string
     * if no such row has been bound yet.
     */
    public String getLastHeadUrl() {
        return lastHeadUrl;
    }
}
