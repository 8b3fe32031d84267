/*
 * Maps the integer status codes from the service and from the HTTP layer to named constants, each
 * with a message string resource. EncodingUtils itself raises NETWORK_ERR, JSON_ERR and IO_ERR for
 * transport, parse and read failures. The server's "code" field is compared against OK and
 * AUTH_ERR.
 */
package app.http;

import app.resources.ResourceIds;

public enum ErrorCode {

  /**
   * 登陆错误
   */
  AUTH_ERR(403),
  /**
   * 请求过于频繁
   */
  REQ_TOO_MUCH_ERR(408),

  /**
   * 请求路径错误
   */
  REQ_PATH_ERR(409),

  /**
   * 短信验证码错误
   */
  VCODE_ERR(503),

  /**
   * 手机号不存在
   */
  PHONE_NOT_EXIST(505),

  /**
   * 手机绑定错误
   */
  PHONE_BIND_ERR(506),

  /**
   * 未绑定微信
   */
  WEXIN_NOT_BIND(602),

  /**
   * 消费不足
   */
  CONSUME_LACKING(50001),

  /**
   * 网络故障 （HTTP）
   */
  NETWORK_ERR(10008),
  /**
   * JSON故障 （JSON）
   */
  JSON_ERR(10009),
  /**
   * IO故障 （IO）
   */
  IO_ERR(10010),



  /**
   * 异常
   */
  ERR(404),
  /**
   * 正常
   */
  OK(0),
  ;

  private int code;

  ErrorCode(int code) {
    this.code = code;
  }

  /**
   * Searches values() in order. An unknown code returns null, so callers must check the result
   * before using it.
   */
  public static ErrorCode fromCode(int code) {
    for (ErrorCode error : ErrorCode.values()) {
      if (error.getCode() == code) {
        return error;
      }
    }
    return null;
  }

  public int getCode() {
    return code;
  }

  public int getMessageResId() {
    if (this == ErrorCode.AUTH_ERR) {
      return ResourceIds.authErr;
    } else if (this == ErrorCode.REQ_TOO_MUCH_ERR) {
      return ResourceIds.reqTooMuchErr;
    } else if (this == ErrorCode.REQ_PATH_ERR) {
      return  ResourceIds.reqPathErr;
    } else if (this == ErrorCode.VCODE_ERR) {
      return ResourceIds.vcodeErr;
    } else if (this == ErrorCode.PHONE_NOT_EXIST) {
      return ResourceIds.phoneNotExist;
    } else if (this == ErrorCode.PHONE_BIND_ERR) {
      return ResourceIds.phoneBindErr;
    } else if (this == ErrorCode.WEXIN_NOT_BIND) {
      return ResourceIds.wexinNotBind;
    } else if (this == ErrorCode.CONSUME_LACKING) {
      return ResourceIds.consumeLacking;
    } else if (this == ErrorCode.NETWORK_ERR) {
      return ResourceIds.networkErr;
    } else if (this == ErrorCode.JSON_ERR) {
      return ResourceIds.jsonErr;
    } else if (this == ErrorCode.IO_ERR) {
      return ResourceIds.ioErr;
    } else {
      // ERR and OK fall through to this branch and share the request-too-frequent message.
      return ResourceIds.reqTooMuchErr;
    }
  }

}
