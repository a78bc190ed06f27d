CREATE TABLE IF NOT EXISTS "log@flow_log" (
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    name VARCHAR(255),
    flow_name_list VARCHAR,
    request_data VARCHAR,
    context_data VARCHAR,
    flow_trace VARCHAR,
    broken_reason VARCHAR,
    exception VARCHAR,
    created_at TIMESTAMP DEFAULT CURRENT_TIMESTAMP
);
COMMENT ON TABLE "log@flow_log" IS '流程日志';

CREATE TABLE IF NOT EXISTS "log@http_request_log" (
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    method VARCHAR(16),
    url VARCHAR,
    request_headers VARCHAR,
    request_body VARCHAR,
    response_headers VARCHAR,
    response_body VARCHAR,
    exception VARCHAR,
    created_at TIMESTAMP DEFAULT CURRENT_TIMESTAMP
);
COMMENT ON TABLE "log@http_request_log" IS '请求日志';

CREATE TABLE IF NOT EXISTS "log@task_log" (
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    name VARCHAR(255),
    request_data VARCHAR,
    context_data VARCHAR,
    flow_trace VARCHAR,
    exception VARCHAR,
    created_at TIMESTAMP DEFAULT CURRENT_TIMESTAMP
);
COMMENT ON TABLE "log@task_log" IS '定时任务日志';

CREATE TABLE IF NOT EXISTS "quickdao_sql_log" (
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    type INT,
    statement VARCHAR,
    parameters VARCHAR,
    format_statement VARCHAR,
    exception VARCHAR,
    created_at TIMESTAMP DEFAULT CURRENT_TIMESTAMP
);
COMMENT ON TABLE "quickdao_sql_log" IS 'SQL日志';

CREATE TABLE IF NOT EXISTS "sys@flow_record" (
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    category_name VARCHAR(255) NOT NULL,
    name VARCHAR(255) NOT NULL,
    flow_name_list VARCHAR,
    request_data VARCHAR,
    UNIQUE (category_name, name)
);
COMMENT ON TABLE "sys@flow_record" IS '流程记录';

CREATE TABLE IF NOT EXISTS "sys@project_flow_config" (
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    name VARCHAR(255) NOT NULL UNIQUE,
    request_data VARCHAR
);
COMMENT ON TABLE "sys@project_flow_config" IS '项目流程配置';
